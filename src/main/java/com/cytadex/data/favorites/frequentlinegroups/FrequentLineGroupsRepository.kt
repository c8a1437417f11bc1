package com.cytadex.data.favorites.frequentlinegroups

import kotlinx.coroutines.flow.Flow

/**
 * The line groups that the user rides often, as the server's messages name them.
 */
interface FrequentLineGroupsRepository {

    fun getFrequentLineGroups(metroId: String, metroRevision: String): Flow<FrequentLineGroupsResult>

    /** Takes in a pushed message's data: [KEY_METRO_ID] and [KEY_LINE_GROUP_IDS]. */
    suspend fun receiveMessage(data: Map<String, String>)

    suspend fun removeFrequentLineGroup(metroId: String, lineGroupId: String)

    companion object {
        const val KEY_METRO_ID = "metro_id"

        /** Comma-separated line group ids, most frequent first. */
        const val KEY_LINE_GROUP_IDS = "line_group_ids"
    }
}
