/*
 * Builds itineraries on demand from two entity sources and keeps each result in memory by id.
 * getItinerary takes that id's mutex, checks the cache and, only on a miss, calls loadNonCache to
 * collect, convert and store. Both maps are plain maps shared across coroutines and guarded by
 * synchronized blocks.
 */
package com.cytadex.data.tripplan.itinerary

import androidx.collection.MutableScatterMap
import com.cytadex.data.tripplan.itinerary.utils.ItineraryEntityConverter
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDataCollector
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.raw.RawItineraryEntitiesRepository
import app.tripplan.model.Itinerary2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultItinerariesRepository(
    private val itineraryEntitiesRepository: ItineraryEntitiesRepository,
    private val rawItineraryEntitiesRepository: RawItineraryEntitiesRepository,
    private val itineraryDataCollector: ItineraryDataCollector,
    private val itineraryEntityConverter: ItineraryEntityConverter,

    ) : ItineraryEntitiesLocalDataSource {

    // One mutex per itinerary, so the same itinerary is never built twice at once
    private val itineraryMutexes = MutableScatterMap<ItineraryId, Mutex>()
    /**
     * Entries are never removed, and null results are not stored, so a missing itinerary is looked
     * up again on every call.
     */
    private val itineraryCache = MutableScatterMap<ItineraryId, Itinerary2>()

    override suspend fun getItinerary(itineraryId: ItineraryId): Itinerary2? {
        // Creating the mutex inside the map lock ensures concurrent callers for one id get the
        // same instance.
        val mutex = synchronized(itineraryMutexes) { itineraryMutexes[itineraryId] ?: Mutex().also { itineraryMutexes[itineraryId] = it } }

        return mutex.withLock {
            synchronized(itineraryCache) { itineraryCache[itineraryId] } ?: loadNonCache(itineraryId)
        }
    }

    override suspend fun getItineraries(itineraryId: List<ItineraryId>): List<Itinerary2> {
        // Fails on the first id that yields null, discarding itineraries already loaded.
        return itineraryId.map { getItinerary(it) ?: throw IllegalStateException("Itinerary not found: id=$it") }
    }

    private suspend fun loadNonCache(itineraryId: ItineraryId): Itinerary2? {
        // Both sources must hold an entity with the matching id; if either lacks one, null is
        // returned and nothing is cached.
        val itineraryEntity = itineraryEntitiesRepository.getItineraryEntities(itineraryId.requestId)?.data?.firstOrNull { it.id == itineraryId.id } ?: return null
        val rawItineraryEntity = rawItineraryEntitiesRepository.getRawItineraryEntities(itineraryId.requestId)?.entities?.firstOrNull { it.id == itineraryId.id } ?: return null
        val collectedData = itineraryDataCollector.collect(itineraryEntity)
        val itinerary = itineraryEntityConverter(itineraryEntity, collectedData, rawItineraryEntity)
        synchronized(itineraryCache) { itineraryCache[itineraryId] = itinerary }
        return itinerary
    }
}
