package com.cytadex.data.gtfs.transitpattern

import metro.TransitPattern2

/**
 * Reads the stop patterns of a metro at a revision, in a language.
 */
interface TransitPatternRepository {

    /**
     * Ids with no pattern are left out of the result.
     */
    suspend fun getTransitPatterns(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        patternIds: Set<String>,
    ): Collection<TransitPattern2>
}
