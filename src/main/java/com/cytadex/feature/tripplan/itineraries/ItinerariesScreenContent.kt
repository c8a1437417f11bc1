package com.cytadex.feature.tripplan.itineraries

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytadex.feature.tripplan.history.adViewFactory

/**
 * Activity content. Each composition reads the pending ride hailing prompt and the taxi popup from
 * the lazily held presenter.
 */
@Composable
internal fun ItinerariesActivity.ItinerariesScreenContent(
    viewModel: ItinerariesViewModel,
    onUiEvent: (ItinerariesUiEvent) -> Unit,
) {
    ItinerariesScreen(
        viewModel,
        lazyPresenter.value.pendingRideHailing.value,
        lazyPresenter.value.taxiPopupData.value,
        onUiEvent,
        remember(this) { adViewFactory() },
    )
}
