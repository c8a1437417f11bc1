package com.cytadex.data.favorites.frequentlinegroups

/**
 * The frequent line groups' own side: what the repository hands on, and what the worker saves.
 */
interface FrequentLineGroupsLocalDataSource : FrequentLineGroupsRepository {

    suspend fun setFrequentLineGroups(metroId: String, lineGroupIds: List<String>)
}
