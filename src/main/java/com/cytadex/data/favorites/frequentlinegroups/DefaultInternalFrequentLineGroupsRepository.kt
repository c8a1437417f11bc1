/*
 * Turns each metro's stored frequent line group ids into resolved line groups, and takes in pushed
 * messages that name new ones. getFrequentLineGroups caches one shared stream per metro id and
 * revision. That stream combines the stored entity with the user's preferred language and resolves
 * the ids through the line group repository whenever either changes. receiveMessage hands the
 * message to FrequentLineGroupsWorker, which calls saveMessage to replace the metro's list, while
 * removal edits the stored list directly.
 */
package com.cytadex.data.favorites.frequentlinegroups

import android.content.Context
import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.common.flow.create
import com.cytadex.data.favorites.frequentlinegroups.local.DefaultFrequentLineGroupsLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsEntity
import com.cytadex.data.gtfs.transitline.TransitLineGroupRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine

internal class DefaultInternalFrequentLineGroupsRepository(
    private val appContext: Context,
    private val scope: CoroutineScope,
    private val localDataSource: DefaultFrequentLineGroupsLocalDataSource,
    private val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    private val lineGroupRepository: TransitLineGroupRepository,
) : FrequentLineGroupsLocalDataSource {

    /** Keyed by "metroId_metroRevision", as the favourite line groups' streams are. */
    private val streams: MutableScatterMap<String, Flow<FrequentLineGroupsResult>> = mutableScatterMapOf()

    /**
     * The lock makes concurrent first calls for one key share a single stream instead of each
     * building its own.
     */
    override fun getFrequentLineGroups(metroId: String, metroRevision: String): Flow<FrequentLineGroupsResult> {
        synchronized(streams) {
            return streams.getOrPut("${metroId}_$metroRevision") {
                combine(
                    localDataSource.getFrequentLineGroupsEntityStream(metroId),
                    gtfsUserPreferencesRepository.getUserPreferredLanguageStream(metroId)
                ) { entity, language ->
                    entity.asResult(metroId, metroRevision, language)
                }.create(
                    "DefaultInternalFrequentLineGroupsRepository",
                    scope,
                    SharingStarted.WhileSubscribed(5000L)
                )
            }
        }
    }

    /** The message is saved by [FrequentLineGroupsWorker], so it outlives the push handler. */
    override suspend fun receiveMessage(data: Map<String, String>) {
        FrequentLineGroupsWorker.enqueue(appContext, data)
    }

    override suspend fun saveMessage(data: Map<String, String>) {
        val metroId = data[FrequentLineGroupsRepository.KEY_METRO_ID] ?: return
        // For example, "a, b,,c" becomes [a, b, c]: each part is trimmed and empty parts are
        // dropped, and a missing key stores an empty list.
        val lineGroupIds = data[FrequentLineGroupsRepository.KEY_LINE_GROUP_IDS].orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        scope.runInScope { localDataSource.setFrequentLineGroups(metroId, lineGroupIds) }
    }

    override suspend fun removeFrequentLineGroup(metroId: String, lineGroupId: String) {
        scope.runInScope { localDataSource.removeFrequentLineGroup(metroId, lineGroupId) }
    }

    private suspend fun FrequentLineGroupsEntity?.asResult(metroId: String, metroRevision: String, language: String): FrequentLineGroupsResult {
        // A null entity or an empty list skips the line group lookup and gives an empty result.
        if (this == null || lineGroupIds.isEmpty()) {
            return FrequentLineGroupsResult(metroId, emptyList())
        }
        // The ids go in as a set, so a duplicated id is looked up once, but the mapping below
        // still emits it once for each occurrence in lineGroupIds.
        val lineGroups = lineGroupRepository.getTransitLineGroups(metroId, metroRevision, language, lineGroupIds.toSet())
            .associateBy { it.id }
        // Kept in the message's order; ids this revision does not hold are left out.
        return FrequentLineGroupsResult(metroId, lineGroupIds.mapNotNull { id -> lineGroups[id]?.let(::FrequentLineGroup) })
    }
}
