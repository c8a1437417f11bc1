package com.cytadex.feature.tripplan.history.collection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Fragment content: the collection of the view model's history trip plans; clicks go to onUiEvent. */
@Composable
fun HistoryTripPlanCollectionFragmentContent(
    viewModel: HistoryTripPlanCollectionViewModel,
    onUiEvent: (HistoryCollectionEvent) -> Unit,
) {
    HistoryTripPlanCollection(viewModel, onUiEvent, Modifier)
}
