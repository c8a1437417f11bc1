/*
 * Draws one search result row from a country and metro area pair, then a divider below it. The
 * divider comes after the row, whereas the countries list puts it before. A click passes the
 * user's current area and the pair's metro area to onMetroSelected, unless that metro area's id
 * matches selectedMetroId.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import java.util.AbstractList
import kotlin.Pair

/** Content of a search result row (country and metro area), followed by a divider. */
internal class MetroAreasSearchResultsItemLambda(
    private val items: AbstractList<Any?>,
    private val selectedMetroId: String,
    private val onMetroSelected: (MetroArea, MetroArea) -> Unit,
    private val userMetroArea: MetroArea,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast assumes each entry is a Pair whose second value is a MetroArea. Any other entry
        // makes the read of second.id fail.
        val pair = items[index] as Pair<MetroAreaCountry, MetroArea>
        val isSelected = pair.second.id == selectedMetroId
        // The handler is remembered across recompositions and is rebuilt only when the selection
        // flag, callback or user area changes.
        val onClick = remember(isSelected, onMetroSelected, userMetroArea) {
            PairSelectHandler(isSelected = isSelected, onMetroSelected = onMetroSelected, userMetroArea = userMetroArea)
        }
        SearchResultItem(pair, isSelected, onClick, Modifier)
        HorizontalDivider(Modifier.padding(horizontal = 16.dp))
    }
}
