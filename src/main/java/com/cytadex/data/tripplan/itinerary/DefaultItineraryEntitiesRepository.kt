/*
 * Keeps itinerary entities per id in two in-memory tiers. addItineraryEntity collects pending
 * entries in a holder, persistItineraryEntities saves that holder to the local store and moves it
 * into the persisted cache, and getItineraryEntities reads pending entries, then the cache, then
 * the store. Each call holds its id's Mutex for the whole body, so calls for one id run one at a
 * time.
 */
package com.cytadex.data.tripplan.itinerary

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.cytadex.data.tripplan.itinerary.local.DefaultItineraryEntitiesLocalDataSource
import entities.ItineraryData
import entities.ItineraryEntities
import entities.ItineraryEntitiesHolder
import java.util.LinkedList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

class DefaultItineraryEntitiesRepository(
    private val localDataSource: DefaultItineraryEntitiesLocalDataSource
) : ItineraryEntitiesRepository {

    /**
     * One Mutex per itinerary id, created on first use and never removed.
     */
    private val mutexes = MutableScatterMap<String, Mutex>()

    private val entitiesHolderCache: MutableScatterMap<String, ItineraryEntitiesHolder> = mutableScatterMapOf()

    private val itineraryEntitiesCache: MutableScatterMap<String, ItineraryEntities> = mutableScatterMapOf()

    override suspend fun getItineraryEntities(itineraryId: String): ItineraryEntities? {
        // The lookup and insert share one synchronized block, so concurrent callers for the same
        // id get the same Mutex.
        val mutex = synchronized(mutexes) { mutexes[itineraryId] ?: Mutex().also { mutexes[itineraryId] = it } }
        mutex.lock(null)
        try {
            // Pending entries win over persisted ones; toList copies them, so later adds don't
            // change the returned list.
            synchronized(entitiesHolderCache) { entitiesHolderCache[itineraryId] }?.let { return ItineraryEntities(itineraryId, it.itineraries.toList()) }
            synchronized(itineraryEntitiesCache) { itineraryEntitiesCache[itineraryId] }?.let { return it }
            val result: ItineraryEntities? = localDataSource.dao.getStore(itineraryId).data.first()
            // Only a found result is cached, so a missing id reads the store again on every call.
            result?.let { synchronized(itineraryEntitiesCache) { itineraryEntitiesCache[it.id] = it } }
            return result
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun persistItineraryEntities(itineraryId: String): ItineraryEntities? {
        val mutex = synchronized(mutexes) { mutexes[itineraryId] ?: Mutex().also { mutexes[itineraryId] = it } }
        mutex.lock(null)
        try {
            // With nothing pending this returns null without saving; removing the holder makes the
            // next add start a new list.
            val entitiesHolder = synchronized(entitiesHolderCache) { entitiesHolderCache.remove(itineraryId) } ?: return null
            val itineraryEntities = ItineraryEntities(itineraryId, entitiesHolder.itineraries)
            localDataSource.saveItineraryEntities(itineraryEntities)
            synchronized(itineraryEntitiesCache) { itineraryEntitiesCache[itineraryEntities.id] = itineraryEntities }
            return itineraryEntities
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun addItineraryEntity(itineraryData: ItineraryData, replaceExisting: Boolean) {
        // The entities are held per trip plan request, as getItineraryEntities reads them.
        val itineraryId = itineraryData.requestId
        val mutex = synchronized(mutexes) { mutexes[itineraryId] ?: Mutex().also { mutexes[itineraryId] = it } }
        mutex.lock(null)
        try {
            val entitiesHolder = synchronized(entitiesHolderCache) { entitiesHolderCache[itineraryId] ?: ItineraryEntitiesHolder(itineraryId, LinkedList<ItineraryData>()).also { entitiesHolderCache[itineraryId] = it } }
            // With replaceExisting, the first entry whose key matches is overwritten in place,
            // e.g. keys [a, b] plus a new b replaces index 1; otherwise it is appended even when
            // the key is already there.
            val existingItinerary = if (replaceExisting) entitiesHolder.itineraries.indexOfFirst { it.key == itineraryData.key } else -1
            if (existingItinerary >= 0) {
                entitiesHolder.itineraries[existingItinerary] = itineraryData
            } else {
                entitiesHolder.itineraries.add(itineraryData)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
