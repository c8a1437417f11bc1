/*
 * Saves and loads raw itineraries in a store picked by request id, so each request's data stays
 * apart.
 */
package com.cytadex.data.tripplan.raw.local

import app.datastore.MultiProcessDataStores
import itinerary.raw.RawItineraryEntities
import kotlinx.coroutines.flow.first

/** Each request's raw itineraries in that request's own store. */
class DefaultRawItineraryEntitiesLocalDataSource(
    private val dataStore: MultiProcessDataStores<RawItineraryEntities?>,
) : RawItineraryEntitiesLocalDataSource {

    override suspend fun saveRawItineraryEntities(entities: RawItineraryEntities) {
        dataStore.getStore(entities.requestId).updateData { entities }
    }

    /**
     * Takes only the store's current value and stops, rather than watching it.
     */
    override suspend fun getRawItineraryEntities(requestId: String): RawItineraryEntities? =
        dataStore.getStore(requestId).data.first()
}
