/*
 * Exposes each metro's favorite stops as a flow. It combines the metro's stored favorite entries
 * with the user's preferred language, then resolves each stored stop id into a full transit stop.
 * Streams are cached per metro id and revision, so repeated callers get the same flow object.
 * Adding or removing a favorite launches the local write in the repository scope and then enqueues
 * a snapshot worker for that metro.
 */
package com.cytadex.data.favorites.stop

import androidx.collection.mutableScatterMapOf
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.core.common.flow.create
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.data.favorites.stop.local.DefaultFavoriteStopsLocalDataSource
import com.cytadex.data.favorites.stop.local.FavoriteStopEntity
import com.cytadex.data.favorites.stop.local.FavoriteStopsEntity
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import time.TimeSource

/** Default implementation of the [FavoriteStopsRepository] interface. */
class DefaultFavoriteStopsRepository(
    private val appContext: InjectableCytadexApplication,
    private val scope: CoroutineScope,
    private val localDataSource: DefaultFavoriteStopsLocalDataSource,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val stopsRepository: TransitStopRepository,
) : FavoriteStopsRepository {

    /**
     * Holds one stream per metroId_metroRevision key; every read and write of it happens inside
     * synchronized(cache).
     */
    private val cache = mutableScatterMapOf<String, Flow<FavoriteStops>>()

    private suspend fun FavoriteStopsEntity?.asFavoriteStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
    ): FavoriteStops {
        // No local favorites for this metro: return an empty list.
        if (this == null) {
            return FavoriteStops(metroId, emptyList())
        }

        // Ids are collected into a set so duplicate entries are requested once; the returned stops
        // are then keyed by id for lookup.
        val stopIds = entities.asSequence().map { it.stopId }.toSet()
        val stops =
            stopsRepository.getTransitStops(metroId, metroRevision, metroLanguage, stopIds)
                .associateBy { it.id }

        // Keeps the stored entries' order, pairing each entry's creation time and source with its
        // resolved stop.
        val favoriteStops = entities
            .mapNotNull {
                stops[it.stopId]?.let { stop ->
                    FavoriteStop(
                        it.creationTime,
                        stop,
                        it.source
                    )
                }
            } // Drop the favorites whose stop couldn't be resolved.
        return FavoriteStops(metroId, favoriteStops)
    }

    override fun getFavoriteStopsStream(metroId: String, metroRevision: String): Flow<FavoriteStops> {
        // For example, metro "a" at revision "3" uses key "a_3", so a new revision builds a
        // separate stream.
        val key = "${metroId}_$metroRevision"
        // The lookup and the insert share one lock, so two concurrent callers cannot both build a
        // stream for the same key.
        return synchronized(cache) {
            // The combined flow re-resolves the stops whenever either the stored favorites or the
            // preferred language emits.
            cache[key] ?: localDataSource.dataStore.getStore(metroId).data.combine(
                gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId),
            ) { localFavoriteStops, metroLanguage ->
                localFavoriteStops.asFavoriteStops(metroId, metroRevision, metroLanguage)
            }.create("DefaultFavoriteStopsRepository", scope, SharingStarted.WhileSubscribed(5000))
                .also { cache[key] = it }
        }
    }

    override suspend fun removeFavoriteStop(metroId: String, stopId: String) {
        // The caller resumes as soon as the job is launched, so it cannot observe when the write
        // completes or whether it fails.
        scope.launch {
            localDataSource.removeFavoriteStop(metroId, stopId)
            // Runs in the same coroutine after the removal, so the worker is enqueued only once
            // the write has returned.
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override suspend fun addFavoriteStop(metroId: String, stopId: String, source: FavoriteSource) {
        scope.launch {
            // The favorite's creation time is stamped with the current time at the moment of the
            // write.
            localDataSource.addFavoriteStop(metroId, FavoriteStopEntity(stopId, TimeSource.now(), source))
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }
}
