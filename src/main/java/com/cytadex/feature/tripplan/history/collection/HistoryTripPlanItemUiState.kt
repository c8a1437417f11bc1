/*
 * Describes one history entry by its id, origin location and destination location.
 */
package com.cytadex.feature.tripplan.history.collection

import com.cytadex.data.tripplan.model.TripPlanLocation

data class HistoryTripPlanItemUiState(
    val id: String,
    val origin: TripPlanLocation,
    val destination: TripPlanLocation
)
