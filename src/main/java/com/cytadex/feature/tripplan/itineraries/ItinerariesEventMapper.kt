package com.cytadex.feature.tripplan.itineraries

import com.cytadex.feature.tripplan.model.TripPlanActionData
import tripplan.actions.TripPlanContentUiEvent

/**
 * Lifts content events into ItinerariesUiEvent for the screen-level handler.
 */
internal fun ItinerariesContentEventMapper(onEvent: (ItinerariesUiEvent) -> Unit): (TripPlanContentUiEvent) -> Unit = { tripPlanContentUiEvent ->
    onEvent(
        ItinerariesUiEvent.ContentUiEvent(tripPlanContentUiEvent)
    )
}

/**
 * A trip event is wrapped twice: first in TripEventWrapper here, then in ContentUiEvent by
 * the mapper above.
 */
internal fun ItinerariesEventMapper(onEvent: (TripPlanContentUiEvent) -> Unit): (TripPlanActionData) -> Unit = { tripPlanEvent ->
    onEvent(
        TripPlanContentUiEvent.TripEventWrapper(tripPlanEvent)
    )
}
