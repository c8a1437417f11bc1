package com.cytadex.feature.tripplan.itineraries

import com.cytadex.feature.tripplan.model.TripPlanModel
import tripplancontent.TripPlanContentUiEvent

/**
 * Lifts content events into ItinerariesUiEvent for the screen-level handler.
 */
internal fun ItinerariesContentEventMapper(onEvent: (ItinerariesUiEvent) -> Unit): (TripPlanContentUiEvent) -> Unit = { tripPlanContentUiEvent ->
    onEvent(
        ItinerariesUiEvent.TripPlanContentEvent(tripPlanContentUiEvent)
    )
}

/**
 * A trip event is wrapped twice: first in TripEventWrapper here, then in TripPlanContentEvent by
 * the mapper above.
 */
internal fun ItinerariesEventMapper(onEvent: (TripPlanContentUiEvent) -> Unit): (TripPlanModel.TripEvent) -> Unit = { tripPlanEvent ->
    onEvent(
        TripPlanContentUiEvent.TripEventWrapper(tripPlanEvent)
    )
}
