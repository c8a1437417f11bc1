/*
 * Keeps raw itinerary entities per request id in two in-memory maps. The first is a mutable cache
 * that addRawItineraryEntity appends to. The second is a persisted map, filled when
 * persistRawItineraryEntities saves a request's cache to the local data source or when
 * getRawItineraryEntities loads from it. Each operation first gets or creates one Mutex for the
 * request id and runs under it, so calls for the same id are serialized while different ids
 * proceed independently. Each map is guarded by its own synchronized block, because the mutex
 * covers only one id.
 */
package com.cytadex.data.tripplan.raw

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.cytadex.data.tripplan.raw.local.RawItineraryEntitiesLocalDataSource
import itinerary.raw.MutableRawItineraryEntities
import itinerary.raw.RawItineraryEntities
import itinerary.raw.RawItineraryEntity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedList

class DefaultRawItineraryEntitiesRepository(
    private val localDataSource: RawItineraryEntitiesLocalDataSource,
) : RawItineraryEntitiesRepository {

    /**
     * One Mutex per request id, created on first use; nothing in this class removes entries.
     */
    private val mutexes = MutableScatterMap<String, Mutex>()
    /**
     * Entities added but not yet persisted; persisting removes the request's entry.
     */
    private val cachedEntities = mutableScatterMapOf<String, MutableRawItineraryEntities>()
    /**
     * Entities saved to or loaded from the local data source, read by get only when the cache has
     * no entry.
     */
    private val persistedEntities = mutableScatterMapOf<String, RawItineraryEntities>()

    override suspend fun addRawItineraryEntity(entity: RawItineraryEntity, replace: Boolean) {
        val requestId = entity.requestId
        // Get-or-create is atomic here, so two coroutines with the same id cannot end up holding
        // different mutexes.
        val mutex = synchronized(mutexes) {
            mutexes[requestId] ?: Mutex().also { mutexes[requestId] = it }
        }

        mutex.withLock {
            val mutableRawEntities = synchronized(cachedEntities) {
                cachedEntities[requestId] ?: MutableRawItineraryEntities(
                    requestId = requestId,
                    entities = LinkedList(),
                ).also {
                    cachedEntities[requestId] = it
                }
            }

            val entities = mutableRawEntities.entities
            // With replace, the first entity with a matching id is overwritten in place, so [a, b]
            // plus b' gives [a, b']; otherwise, or with no match, it is appended, allowing
            // duplicate ids.
            val index = if (replace) entities.indexOfFirst { it.id == entity.id } else -1
            if (index >= 0) entities[index] = entity else entities.add(entity)
        }
    }

    override suspend fun persistRawItineraryEntities(requestId: String): RawItineraryEntities? {
        val mutex = synchronized(mutexes) {
            mutexes[requestId] ?: Mutex().also { mutexes[requestId] = it }
        }

        return mutex.withLock {
            // The in-memory entities are taken out of the cache once persisted.
            val mutableRawEntities = synchronized(cachedEntities) { cachedEntities.remove(requestId) }
                ?: return@withLock null
            val rawEntities = RawItineraryEntities(requestId, mutableRawEntities.entities)
            // If saving throws, the entry has already left the cache and persistedEntities keeps
            // its previous value.
            localDataSource.saveRawItineraryEntities(rawEntities)
            synchronized(persistedEntities) { persistedEntities[rawEntities.requestId] = rawEntities }
            rawEntities
        }
    }

    override suspend fun getRawItineraryEntities(requestId: String): RawItineraryEntities? {
        val mutex = synchronized(mutexes) {
            mutexes[requestId] ?: Mutex().also { mutexes[requestId] = it }
        }

        return mutex.withLock {
            // First - return the cached, in memory entities.
            val mutableRawEntities = synchronized(cachedEntities) { cachedEntities[requestId] }
            if (mutableRawEntities != null) {
                // toList hands back a snapshot, so later adds do not change what the caller holds.
                return@withLock RawItineraryEntities(
                    requestId = requestId,
                    entities = mutableRawEntities.entities.toList(),
                )
            }

            // Second - return the persisted entities.
            val rawEntities = synchronized(persistedEntities) { persistedEntities[requestId] }
            // Unpersisted adds take priority, hiding any persisted value until they are persisted.
            if (rawEntities != null) return@withLock rawEntities

            // Finally - fetch the entities from the local data source and cache them for later use.
            val localEntities = localDataSource.getRawItineraryEntities(requestId) ?: return@withLock null
            // A loaded result is kept so later gets skip the data source, but a null result is not
            // stored and is fetched again each time.
            synchronized(persistedEntities) { persistedEntities[localEntities.requestId] = localEntities }
            localEntities
        }
    }
}
