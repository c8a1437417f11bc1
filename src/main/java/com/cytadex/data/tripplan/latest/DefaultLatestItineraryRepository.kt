/*
 * save takes the time on the caller's thread and launches the write in the given scope without
 * waiting, so a read made straight after may still see the previous entry. getLatestItinerary
 * reads the stored id, then the itinerary from its entities, then the search by the id's request
 * id. It returns null at the first step that finds nothing.
 */
package com.cytadex.data.tripplan.latest

import com.cytadex.data.tripplan.history.FullHistoryTripPlansRepository
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.latest.local.DefaultLatestItineraryLocalDataStore
import com.cytadex.data.tripplan.model.ItineraryId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps the latest itinerary's id; reads it back with the itinerary and the search that found it. */
class DefaultLatestItineraryRepository(
    private val scope: CoroutineScope,
    private val localDataStore: DefaultLatestItineraryLocalDataStore,
    private val fullHistoryTripPlansRepository: FullHistoryTripPlansRepository,
    private val itinerariesRepository: ItineraryEntitiesLocalDataSource,
) : LatestItineraryRepository {

    override fun save(itineraryId: ItineraryId) {
        // The timestamp is the moment of the call, not of the later background write.
        val timestamp = System.currentTimeMillis()
        scope.launch { localDataStore.save(itineraryId, timestamp) }
    }

    override suspend fun getLatestItinerary(): LatestItinerary? {
        val (itineraryId, timestamp) = localDataStore.getLatestItinerary() ?: return null
        val itinerary = itinerariesRepository.getItinerary(itineraryId) ?: return null
        // The whole search is resolved, itineraries included, though only its request parameters
        // are used.
        val tripPlan = fullHistoryTripPlansRepository.fetchFullHistoryTripPlan(itineraryId.requestId) ?: return null
        return LatestItinerary(itinerary, tripPlan.tripPlan.requestParams, timestamp)
    }
}
