package com.cytadex.data.tripplan.itinerary

import app.tripplan.model.Itinerary2
import com.cytadex.data.tripplan.model.ItineraryId

/** The trip plans' itineraries, built from their stored entities and the server's raw data. */
interface ItineraryEntitiesLocalDataSource {

    /** Null when the itinerary's entity or raw data is missing. */
    suspend fun getItinerary(itineraryId: ItineraryId): Itinerary2?

    /** In the order of [itineraryId]; a missing itinerary throws. */
    suspend fun getItineraries(itineraryId: List<ItineraryId>): List<Itinerary2>

}
