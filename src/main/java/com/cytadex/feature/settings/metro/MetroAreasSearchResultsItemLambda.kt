@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import designsystem.Dividers
import functiontypes.Function4
import java.util.AbstractList
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Lambda

/** Content of a search result row (country and metro area), followed by a divider. */
internal class MetroAreasSearchResultsItemLambda(
    private val items: AbstractList<Any?>,
    private val selectedMetroId: String,
    private val onMetroSelected: (MetroArea, MetroArea) -> Unit,
    private val userMetroArea: MetroArea,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 1-2 describe scope: 4 if changed, 2 if not, set only when the caller left them 0.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Bits 4-5 describe index: 0x20 if changed, 0x10 if not.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            // Only the Pair type is checked at runtime; a wrong component type fails later, when
            // pair.second is read.
            val pair = items[index] as Pair<MetroAreaCountry, MetroArea>
            composer.startReplaceGroup(1727628738)
            // The row counts as selected when its metro area's id matches, whatever the country.
            val isSelected = pair.second.id == selectedMetroId
            // `or` keeps all three changed() calls running; `||` would skip later ones.
            val it =
                composer.changed(isSelected) or composer.changed(onMetroSelected) or composer.changed(userMetroArea)
            var value = composer.rememberedValue()
            if (it || value === Composer.Empty) {
                value = PairSelectHandler(
                    isSelected = isSelected,
                    onMetroSelected = onMetroSelected,
                    userMetroArea = userMetroArea
                )
                composer.updateRememberedValue(value)
            }
            AcknowledgementRow(
                /* line = */ pair,
                /* isSelected = */ isSelected,
                /* onClick = */ value as (Pair<MetroAreaCountry, MetroArea>) -> Unit,
                /* modifier = */ null,
                /* $composer = */ composer,
                /* $changed = */ 0,
            )
            // Drawn after the row, unlike the countries list, so the last result has a trailing
            // divider.
            Dividers.HorizontalDivider(
                /* modifier = */ Modifier.padding(horizontal = 16.dp),
                /* thickness = */ 0.dp,
                /* color = */ Color.Transparent,
                /* $composer = */ composer,
                /* $changed = */ 0x6,
                /* $default = */ 0x6,
            )
            composer.endReplaceGroup()
        } else composer.skipToGroupEnd()
    }
}
