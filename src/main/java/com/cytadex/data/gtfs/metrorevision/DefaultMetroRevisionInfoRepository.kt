package com.cytadex.data.gtfs.metrorevision

import com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import metro.MetroRevisionInfoEntity
import metrorevisiondb.MetroRevisionLocalDataSource

/**
 * Keeps each metro's revision in the GTFS database. A metro with none stored takes the server's
 * latest revision; a later update keeps the replaced revision as the previous one.
 */
class DefaultMetroRevisionInfoRepository(
    private val scope: CoroutineScope,
    private val localDataSource: MetroRevisionLocalDataSource,
    private val remoteDataSource: MetroRevisionRemoteDataSource,
) : MetroRevisionInfoRepository {

    private val mutex = Mutex()

    /** The revisions read or written so far, by metro id. */
    private val revisions = MutableStateFlow<Map<String, MetroRevisionInfoEntity>>(emptyMap())

    override fun getMetroRevisionInfo(metroId: String): Flow<MetroRevisionInfo> = flow {
        load(metroId)
        emitAll(revisions.map { it[metroId] }.filterNotNull().map { MetroRevisionInfo(it.metroId, it.metroRevision, it.prevMetroRevision) })
    }.distinctUntilChanged()

    override suspend fun updateMetroRevision(metroId: String, metroRevision: String) = scope.runInScope {
        mutex.withLock {
            val current = revisions.value[metroId] ?: localDataSource.getMetroRevision(metroId)
            if (current?.metroRevision != metroRevision) {
                put(MetroRevisionInfoEntity(metroId, metroRevision, current?.metroRevision))
            }
        }
    }

    private suspend fun load(metroId: String) = scope.runInScope {
        mutex.withLock {
            if (metroId !in revisions.value) {
                val stored = localDataSource.getMetroRevision(metroId)
                if (stored != null) {
                    revisions.update { it + (metroId to stored) }
                } else {
                    put(MetroRevisionInfoEntity(metroId, remoteDataSource.getMetroRevision(metroId), null))
                }
            }
        }
    }

    private suspend fun put(entity: MetroRevisionInfoEntity) {
        localDataSource.store(entity)
        revisions.update { it + (entity.metroId to entity) }
    }
}
