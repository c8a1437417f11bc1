package com.cytadex.feature.tripplan.preferences.walking

import androidx.compose.runtime.Composable

/** Activity content: the walking preferences of uiState; the screen's events go to callbackSink. */
@Composable
fun TripPlanWalkingPreferencesContent(
    callbackSink: (WalkingPreferencesUiEvent) -> Unit,
    uiState: TripPlanWalkingPreferencesUiState,
) {
    WalkingPreferencesScaffold(uiState, callbackSink)
}
