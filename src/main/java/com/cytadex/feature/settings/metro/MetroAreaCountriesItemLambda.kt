@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cytadex.data.gtfs.metroareas.MetroArea
import designsystem.Dividers
import functiontypes.Function4
import kotlin.Unit
import kotlin.jvm.internal.Lambda

/** Content of a metro area row in the countries list, preceded by a divider. */
internal class MetroAreaCountriesItemLambda(
    private val items: List<Any?>,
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
        // Bits 1-2 describe scope and are filled in only when the caller left them 0: 4 if it
        // changed, 2 if not.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Bits 4-5 describe index, same rule: 0x20 if changed, 0x10 if not.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The second argument is false only when dirty masks to 0x92: scope and index unchanged,
        // bit 0x80 set and bit 0 clear.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            // Every item in this list must be a MetroArea; any other type throws
            // ClassCastException.
            val metroArea = items[index] as MetroArea
            composer.startReplaceGroup(2100746620)
            // Drawn before the row, so the first row has a divider above it and the last row has
            // none below.
            Dividers.HorizontalDivider(
                /* modifier = */ Modifier.padding(horizontal = 16.dp),
                /* thickness = */ 0.dp,
                /* color = */ Color.Transparent,
                /* $composer = */ composer,
                /* $changed = */ 0x6,
                /* $default = */ 0x6,
            )
            // Selection is decided by id, not by object identity.
            val isSelected = metroArea.id == selectedMetroId
            // `or` runs all three changed() calls every time; `||` would skip the later calls once
            // one reports a change.
            val it =
                composer.changed(isSelected) or composer.changed(onMetroSelected) or composer.changed(userMetroArea)
            var value = composer.rememberedValue()
            if (it || value === Composer.Empty) {
                value = MetroAreaSelectHandler(
                    isSelected = isSelected,
                    onMetroSelected = onMetroSelected,
                    userMetroArea = userMetroArea
                )
                composer.updateRememberedValue(value)
            }
            // MetroAreaSelectHandler implements Function1<MetroArea, Unit>, so this cast holds for
            // handlers built above.
            MetroItem(
                /* metroArea = */ metroArea,
                /* isSelected = */ isSelected,
                /* onClick = */ value as (MetroArea) -> Unit,
                /* modifier = */ null,
                /* $composer = */ composer,
                /* $changed = */ 0,
            )
            composer.endReplaceGroup()
        } else composer.skipToGroupEnd()
    }
}
