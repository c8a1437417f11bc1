/*
 * Defines suspending operations for collecting raw itinerary entities per request id, persisting
 * them, and reading them back.
 */
package com.cytadex.data.tripplan.raw

import itinerary.raw.RawItineraryEntities
import itinerary.raw.RawItineraryEntity

interface RawItineraryEntitiesRepository {

    suspend fun addRawItineraryEntity(entity: RawItineraryEntity, replace: Boolean)

    suspend fun persistRawItineraryEntities(requestId: String): RawItineraryEntities?

    suspend fun getRawItineraryEntities(requestId: String): RawItineraryEntities?
}
