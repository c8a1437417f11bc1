package com.cytadex.data.tripplan.itinerary

import com.cytadex.data.tripplan.model.ItineraryId

interface ItineraryEntitiesLocalDataSource {

    /**
     * Takes an ItineraryId, while the repository works with plain String ids.
     */
    suspend fun loadItineraryEntities(itineraryId: ItineraryId): Any?

    suspend fun saveItineraryEntities(itineraries: List<*>): Any?

}
