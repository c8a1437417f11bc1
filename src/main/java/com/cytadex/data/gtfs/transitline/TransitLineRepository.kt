package com.cytadex.data.gtfs.transitline

import metro.TransitLine2

/**
 * Reads the transit lines of a metro at a revision, in a language.
 */
interface TransitLineRepository {

    /**
     * Ids with no line are left out of the result.
     */
    suspend fun getTransitLines(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineIds: Set<String>,
    ): Collection<TransitLine2>
}
