/*
 * Draws one row of the countries list: a horizontal divider, then a MetroItem for the metro area
 * at the given index. Its click handler passes the user's current area and the clicked one to
 * onMetroSelected, but only when the row is not already selected.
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

/** Content of a metro area row in the countries list, preceded by a divider. */
internal class MetroAreaCountriesItemLambda(
    private val items: List<Any?>,
    private val selectedMetroId: String,
    private val onMetroSelected: (MetroArea, MetroArea) -> Unit,
    private val userMetroArea: MetroArea,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws for any entry that is not a MetroArea, so this list must hold only metro
        // areas.
        val metroArea = items[index] as MetroArea
        HorizontalDivider(Modifier.padding(horizontal = 16.dp))
        val isSelected = metroArea.id == selectedMetroId
        // Keyed on the selection flag, callback and user area, so the handler is rebuilt only when
        // one of them changes.
        val onClick = remember(isSelected, onMetroSelected, userMetroArea) {
            MetroAreaSelectHandler(isSelected = isSelected, onMetroSelected = onMetroSelected, userMetroArea = userMetroArea)
        }
        MetroItem(metroArea, isSelected, onClick, Modifier)
    }
}
