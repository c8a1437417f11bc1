/*
 * Menu content for a history row, offering a single remove entry.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.HistoryItemMenu(
    onUiEvent: (HistoryCollectionEvent) -> Unit,
    item: HistoryTripPlanItemUiState,
    isOpenMenu: MutableState<Boolean>
) {
    // The event carries only the item's id, so the actual removal is left to whoever handles
    // onUiEvent.
    DropdownMenuItem(
        text = HistoryCollectionComposables.removeText,
        onClick = {
            // Close the menu before reporting the removal
            isOpenMenu.value = false
            onUiEvent(HistoryCollectionEvent.ItemRemoveClick(item.id))
        }
    )
}
