package com.cytadex.data.tripplan.raw.local

import itinerary.raw.RawItineraryEntities

/** Keeps the server's raw itineraries of each trip plan request. */
interface RawItineraryEntitiesLocalDataSource {

    suspend fun saveRawItineraryEntities(entities: RawItineraryEntities)

    /** Null when nothing was saved for [requestId]. */
    suspend fun getRawItineraryEntities(requestId: String): RawItineraryEntities?
}
