package com.cytadex.data.gtfs.transitpattern

import metro.FullTransitPattern

/**
 * Reads stop patterns with their stops in pattern order.
 */
interface FullTransitPatternRepository {

    suspend fun getFullTransitPatterns(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        patternIds: Set<String>,
    ): Collection<FullTransitPattern>
}
