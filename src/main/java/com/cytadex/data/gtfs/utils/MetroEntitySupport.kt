package com.cytadex.data.gtfs.utils

import com.cytadex.metroentities.MetroEntityType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shared by every entity cache: one lock per entity type and metro, so two lookups of one kind
 * don't read, migrate and fetch the same missing ids at once.
 */
class MetroEntitySupport {

    private val locks = HashMap<Pair<MetroEntityType, String>, Mutex>()

    suspend fun <T> withLock(type: MetroEntityType, metroId: String, block: suspend () -> T): T {
        val lock = synchronized(locks) { locks.getOrPut(type to metroId) { Mutex() } }
        return lock.withLock { block() }
    }
}
