/*
 * Trailing more-options menu for a history row; the open flag is remembered per row and passed to
 * the menu content so an entry can close it.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.DropdownMenu as TrailingMoreOptionsDropdownMenu
import app.ui.content.LabeledListItemScope

@Composable
fun LabeledListItemScope.HistoryItemTrailing(
    onUiEvent: (HistoryCollectionEvent) -> Unit,
    item: HistoryTripPlanItemUiState
) {
    val isOpenMenu = remember { mutableStateOf(false) }

    TrailingMoreOptionsDropdownMenu(isOpenMenu) {
        HistoryItemMenu(onUiEvent, item, isOpenMenu)
    }
}
