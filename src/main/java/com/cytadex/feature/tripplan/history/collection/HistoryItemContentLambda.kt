/*
 * Shows a history row's title as the display name of its origin.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.runtime.Composable
import app.ui.content.LabeledListItemScope
import app.ui.content.Title
import com.cytadex.feature.tripplan.displayName

@Composable
fun LabeledListItemScope.HistoryItemTitle(item: HistoryTripPlanItemUiState) {
    Title(item.origin.displayName())
}
