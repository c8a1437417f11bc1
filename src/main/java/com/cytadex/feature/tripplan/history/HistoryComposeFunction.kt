/*
 * Wraps history screen content: one lambda renders the header from a SuccessState, the other
 * applies the host's theme and tracks its premium flag.
 */
package com.cytadex.feature.tripplan.history

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.Modifier
import com.cytadex.core.components.CytadexComponentActivity as CytadexComposeHost
import com.cytadex.feature.tripplan.history.TripPlanHistoryScreen as HistoryTripPlanHeader
import app.theme.ThemeFactory

/**
 * The fields are passed positionally, with intermediate ahead of destination, so the argument
 * order must follow the header's parameters.
 */
internal fun historyHeader(onAction: (HistoryTripPlanAction) -> Unit, state: HistoryTripPlanState): @Composable () -> Unit = {
    val success = state as HistoryTripPlanState.SuccessState
    HistoryTripPlanHeader(
        onAction,
        success.origin,
        success.intermediate,
        success.destination,
        success.time,
        success.tripPlanParams,
        Modifier
    )
}

/**
 * isPremium is collected with lifecycle awareness, so a change recomposes the theme together with
 * its content.
 */
internal fun themedContent(host: CytadexComposeHost, content: @Composable () -> Unit): @Composable () -> Unit = {
    val premiumState = host.isPremium.collectAsStateWithLifecycle()
    ThemeFactory(host.cytadexThemeSpec, isPremium = premiumState.value) {
        content()
    }
}
