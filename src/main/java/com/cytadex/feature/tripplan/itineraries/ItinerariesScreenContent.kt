package com.cytadex.feature.tripplan.itineraries

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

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

/**
 * Same rule as the history screen's factory: a placeholder view until the ad source reports
 * loaded.
 */
internal fun ItinerariesActivity.adViewFactory(): (Context, Boolean, Any?) -> View = { context, loaded, adSource ->
    if (loaded) tripPlanBridge.createBannerAdView(context, adSource) else tripPlanBridge.createInlineBannerAdView(context, adSource)
}
