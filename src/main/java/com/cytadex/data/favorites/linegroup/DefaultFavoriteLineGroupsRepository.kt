/*
 * Stores and removes favorite line groups per metro through the local data source, and enqueues a
 * FavoritesSnapshotWorker for that metro after each change. Reading works through a stream cached
 * per metro and revision. That stream combines the stored favorites with the user's preferred
 * language and resolves each stored identifier into a line group through
 * TransitLineGroupRepository.
 */
package com.cytadex.data.favorites.linegroup

import android.content.Context
import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.common.flow.create
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.linegroup.local.DefaultFavoriteLineGroupsLocalDataSource
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupEntity
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsEntity
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.data.gtfs.transitline.TransitLineGroupRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import time.TimeSource

internal class DefaultFavoriteLineGroupsRepository(
    private val appContext: Context,
    private val scope: CoroutineScope,
    private val localDataSource: DefaultFavoriteLineGroupsLocalDataSource,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val lineGroupRepository: TransitLineGroupRepository,
) : FavoriteLineGroupsRepository {

    /**
     * Keyed by metro id and revision joined with an underscore, e.g. metro "a" and revision "3"
     * give "a_3", so repeated requests for one pair share a single flow.
     */
    private val favoriteLinesGroupStreams: MutableScatterMap<String, Flow<FavoriteLineGroups>> = mutableScatterMapOf()

    override suspend fun removeFavoriteLineGroup(metroId: String, lineGroupId: String) {
        scope.runInScope {
            localDataSource.removeFavoriteLineGroup(metroId, lineGroupId)
            // Enqueued only after the local removal has returned, so the snapshot work is
            // scheduled after the change.
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override suspend fun addFavoriteLineGroup(
        metroId: String,
        lineGroupId: String,
        source: FavoriteSource
    ) {
        scope.runInScope {
            // Creation time is taken at the moment of adding, not when the entity is persisted
            // later.
            val entity = FavoriteLineGroupEntity(lineGroupId, TimeSource.now(), source)
            localDataSource.addFavoriteLineGroup(metroId, entity)
            FavoritesSnapshotWorker.enqueue(appContext, metroId)
        }
    }

    override fun getFavoriteLinesGroupStream(metroId: String, metroRevision: String): Flow<FavoriteLineGroups> {
        // The getOrPut check and insert run under one lock because MutableScatterMap is not
        // thread-safe, so concurrent callers for one key get the same flow.
        synchronized(favoriteLinesGroupStreams) {
            return favoriteLinesGroupStreams.getOrPut(
                "${metroId}_$metroRevision"
            ) {
                // Emits only after both sources have emitted once, then again whenever either the
                // stored favorites or the language changes.
                combine(
                    localDataSource.getFavoriteLineGroupsEntityStream(metroId),
                    gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId)
                ) { favoriteLineGroupsEntity, language ->
                    favoriteLineGroupsEntity.asFavoriteLineGroups(metroId, metroRevision, language)
                }.create(
                    "DefaultFavoriteLineGroupsRepository",
                    scope,
                    SharingStarted.WhileSubscribed(5000L)
                )
            }
        }
    }

    private suspend fun FavoriteLineGroupsEntity?.asFavoriteLineGroups(metroId: String, metroRevision: String, language: String): FavoriteLineGroups {
        // With no stored entity for the metro, the result is an empty favorites list rather than
        // null.
        if (this == null) {
            return FavoriteLineGroups(metroId, emptyList())
        }

        // The set removes duplicate identifiers before the batch lookup.
        val identifiers = favoriteLineGroups.asSequence().map { it.identifier }.toSet()
        val lineGroups = lineGroupRepository.getTransitLineGroups(metroId, metroRevision, language, identifiers)
            .associateBy { it.id }

        // Keeps stored order and drops favorites whose group was not returned, e.g. stored [x, y]
        // with only y found gives one favorite, y.
        return FavoriteLineGroups(metroId,
            favoriteLineGroups.mapNotNull { entity ->
                val lineGroup = lineGroups[entity.identifier] ?: return@mapNotNull null
                FavoriteLineGroup(entity.creationTime, lineGroup, entity.source)
            }
        )
    }

}
