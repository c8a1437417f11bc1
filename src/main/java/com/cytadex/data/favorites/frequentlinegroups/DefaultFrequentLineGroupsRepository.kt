package com.cytadex.data.favorites.frequentlinegroups

/**
 * The public face of the frequent line groups; the internal repository does the work.
 */
internal class DefaultFrequentLineGroupsRepository(
    private val internalRepository: FrequentLineGroupsLocalDataSource,
) : FrequentLineGroupsRepository by internalRepository
