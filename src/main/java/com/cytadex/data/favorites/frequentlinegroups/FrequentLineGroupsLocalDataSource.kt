package com.cytadex.data.favorites.frequentlinegroups

/**
 * The frequent line groups' own side: what the repository hands on, and what the worker saves.
 */
interface FrequentLineGroupsLocalDataSource : FrequentLineGroupsRepository {

    /**
     * Saves a received message's line groups as its metro's frequent line groups; a message with
     * no metro is dropped.
     */
    suspend fun saveMessage(data: Map<String, String>)
}
