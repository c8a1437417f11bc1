package com.cytadex.data.tripplan.itinerary.local

import app.datastore.MultiProcessDataStores
import entities.ItineraryEntities

/** Each request's itineraries in that request's own store ([dao] is read by the repository). */
class DefaultItineraryEntitiesLocalDataSource(val dao: MultiProcessDataStores<ItineraryEntities?>) {

    suspend fun saveItineraryEntities(entities: ItineraryEntities) {
        dao.getStore(entities.id).updateData { entities }
    }
}
