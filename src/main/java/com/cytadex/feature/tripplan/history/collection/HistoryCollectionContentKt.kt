/*
 * Renders the trip plan history as a list. The first composable collects the view model's UI state
 * and passes it to a stateless content function. That function draws a section header and then one
 * labeled row per trip, with dividers only between rows. Rows do not handle their own actions:
 * clicks and menu choices go out as events through the shared onUiEvent callback.
 */
@file:JvmName("HistoryCollectionContentKt")
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytadex.feature.tripplan.R
import app.ui.content.LabeledListItem
import app.ui.content.ListDivider as ListItemDividerFullDepth
import app.ui.content.ListSectionHeader
import app.ui.content.Subtitle
import com.cytadex.feature.tripplan.displayName

@Composable
fun HistoryTripPlanCollection(
    viewModel: HistoryTripPlanCollectionViewModel,
    onUiEvent: (HistoryCollectionEvent) -> Unit,
    modifier: Modifier
) {
    // Collection follows the lifecycle, so state is collected only while the screen is at least
    // started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    HistoryItemsContent(uiState, onUiEvent, modifier)
}

@Composable
fun HistoryItemsContent(
    uiState: HistoryTripPlanCollectionUiState, onUiEvent: (HistoryCollectionEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list renders nothing, not even the header.
    uiState.historyTripPlans.takeIf { it.isNotEmpty() }?.let { trips ->
        Column(modifier) {
            val last = trips.lastIndex

            ListSectionHeader(text = HistoryCollectionComposables.header)

            trips.forEachIndexed { i, item ->
                HistoryItem(item, onUiEvent)

                // With three trips lastIndex is 2, so dividers follow rows 0 and 1 but not the
                // final row.
                if (i < last) {
                    ListItemDividerFullDepth()
                }
            }
        }
    }
}

@Composable
fun HistoryItem(
    item: HistoryTripPlanItemUiState,
    onUiEvent: (HistoryCollectionEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Description read by accessibility services for the whole item
    val description = stringResource(R.string.voice_over_tripplan_from, item.origin.displayName()) +
        stringResource(R.string.voice_over_tripplan_to, item.destination.displayName())

    // A click reports the item's id, the title shows the origin and the subtitle shows the
    // destination.
    LabeledListItem(
        modifier
            .clickable { onUiEvent(HistoryCollectionEvent.ItemClick(item.id)) }
            .semantics { contentDescription = description },
        HistoryCollectionComposables.itemLabel,
        { HistoryItemTitle(item) },
        { Subtitle(item.destination.displayName()) },
        { HistoryItemTrailing(onUiEvent, item) }
    )
}
