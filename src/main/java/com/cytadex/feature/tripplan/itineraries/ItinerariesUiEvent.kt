/*
 * Actions sent up from the itineraries screen: wrapped content events, pay button clicks and the
 * end of the pay button animation.
 */
package com.cytadex.feature.tripplan.itineraries

import tripplan.actions.TripPlanContentUiEvent

sealed interface ItinerariesUiEvent {
    data class ContentUiEvent(val tripPlanContentUiEvent: TripPlanContentUiEvent) : ItinerariesUiEvent

    data object PayButtonClicked : ItinerariesUiEvent

    data object PayButtonAnimationFinished : ItinerariesUiEvent
}
