/*
 * Describes the itinerary screen's states: still loading, nothing to show, or a loaded itinerary
 * with its real-time data and flags.
 */
package com.cytadex.app.itinerary2

import com.cytadex.itinerary.model.Itinerary
import app.callbacks6.RealTimeContainer

sealed interface ItineraryState {
    object Loading : ItineraryState
    object Empty : ItineraryState
    data class Success(
        val itinerary: Itinerary,
        val realTimeInfo: RealTimeContainer.RealTimeInfo,
        val loading: Boolean,
        val isFavorite: Boolean?
    ) : ItineraryState
}
