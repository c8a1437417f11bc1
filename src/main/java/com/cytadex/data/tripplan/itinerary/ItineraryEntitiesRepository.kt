/*
 * Reads, adds and persists itinerary entities by itinerary id; the get and persist calls return
 * null when nothing is found.
 */
package com.cytadex.data.tripplan.itinerary

import entities.ItineraryData
import entities.ItineraryEntities

interface ItineraryEntitiesRepository {

    suspend fun getItineraryEntities(itineraryId: String): ItineraryEntities?

    suspend fun persistItineraryEntities(itineraryId: String): ItineraryEntities?

    suspend fun addItineraryEntity(itineraryData: ItineraryData, replaceExisting: Boolean)

}
