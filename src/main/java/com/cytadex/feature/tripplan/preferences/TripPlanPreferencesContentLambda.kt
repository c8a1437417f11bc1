package com.cytadex.feature.tripplan.preferences

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/** Activity content: the preferences screen under the given title; item clicks go to onEvent. */
@Composable
internal fun TripPlanPreferencesContentLambda(
    @StringRes titleTextId: Int,
    viewModel: TripPlanPreferencesViewModel,
    onEvent: (TripPlanPreferencesMarker) -> Unit,
) {
    TripPlanPreferencesScreen(titleTextId, viewModel, onEvent)
}
