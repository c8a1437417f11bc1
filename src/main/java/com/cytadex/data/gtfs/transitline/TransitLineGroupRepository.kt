package com.cytadex.data.gtfs.transitline

import metro.TransitLineGroup2

/**
 * Reads the transit line groups of a metro at a revision, in a language.
 */
interface TransitLineGroupRepository {

    /**
     * Ids with no line group are left out of the result.
     */
    suspend fun getTransitLineGroups(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineGroupIds: Set<String>,
    ): Collection<TransitLineGroup2>
}
