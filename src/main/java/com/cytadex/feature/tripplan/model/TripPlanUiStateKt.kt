/*
 * Picks the pay button state from two flags of TripPlanDataInput.
 */
package com.cytadex.feature.tripplan.model

/**
 * Animation counts only with the button supported; the animation flag alone gives NONE.
 */
internal fun TripPlanDataInput.resolvePayButtonUiState() =
    if (isPayButtonSupported && isPayAnimationSupported) TripPlanPayButtonUiState.ANIMATED_FAB
    else if (isPayButtonSupported) TripPlanPayButtonUiState.FAB
    else TripPlanPayButtonUiState.NONE
