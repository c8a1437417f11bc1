package com.cytadex.data.favorites.frequentlinegroups

/**
 * The frequent line groups of the metro with [metroId], most frequent first.
 */
data class FrequentLineGroupsResult(val metroId: String, @JvmField val items: List<FrequentLineGroup>)
