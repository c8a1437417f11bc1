/*
 * Stores a metro's favorite locations (home, work and other saved places) in the local data source
 * and exposes them as a stream. Each write runs inside scope.runInScope and then enqueues
 * FavoritesSnapshotWorker for the same metro. Streams are cached per metro id, so repeated callers
 * share one stream built from the local data source.
 */
package com.cytadex.data.favorites.location

import android.content.Context

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf

import com.cytadex.core.common.flow.create
import com.cytadex.data.favorites.location.local.DefaultFavoriteLocationsLocalDataSource
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker

import coroutines.runInScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map

class DefaultFavoriteLocationsRepository(
    private val appContext: Context,
    private val scope: CoroutineScope,
    private val localDataSource: DefaultFavoriteLocationsLocalDataSource,
) : FavoriteLocationsRepository {
    // One shared stream per metro, created lazily on first request.
    private val streamsByMetroId: MutableScatterMap<String, Flow<FavoriteLocationsEntity>> = mutableScatterMapOf()

    /**
     * The snapshot work is enqueued only after the local write call returns, so a write that
     * throws enqueues nothing.
     */
    override suspend fun addFavoriteLocation(metroId: String, location: FavoriteLocationEntity) {
        scope.runInScope {
            localDataSource.addFavoriteLocation(location, metroId)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    /**
     * A null work location is passed straight to the data source, followed by the same
     * write-then-enqueue order.
     */
    override suspend fun setFavoriteWorkLocation(metroId: String, work: FavoriteLocationEntity?) {
        scope.runInScope {
            localDataSource.setFavoriteWorkLocation(work, metroId)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override suspend fun updateFavoriteLocation(location: FavoriteLocationEntity, metroId: String) {
        scope.runInScope {
            localDataSource.updateFavoriteLocation(location, metroId)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override suspend fun setFavoriteHomeLocation(metroId: String, home: FavoriteLocationEntity?) {
        scope.runInScope {
            localDataSource.setFavoriteHomeLocation(home, metroId)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override fun getFavoriteLocationsStream(metroId: String): Flow<FavoriteLocationsEntity> =
        synchronized(streamsByMetroId) {
            // Entries are never removed from the map, so each requested metro id keeps its stream
            // for the repository's lifetime.
            streamsByMetroId[metroId] ?: run {
                // A null record becomes FavoriteLocationsEntity(metroId), so collectors get a
                // value rather than null; the WhileSubscribed(5000) policy passed to create lets
                // sharing continue 5000 ms after the last subscriber leaves.
                localDataSource
                    .getFavoriteLocationsStream(metroId)
                    .map { it ?: FavoriteLocationsEntity(metroId) }
                    .create(
                        "DefaultFavoriteLocationsRepository",
                        scope,
                        SharingStarted.WhileSubscribed(5000),
                    )
                    .also { streamsByMetroId[metroId] = it }
            }
        }

    /**
     * The metroId selects both the stored set the location is removed from and the snapshot job
     * that follows.
     */
    override suspend fun removeFavoriteLocation(location: FavoriteLocationEntity, metroId: String) {
        scope.runInScope {
            localDataSource.removeFavoriteLocation(location, metroId)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }
}
