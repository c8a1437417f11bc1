package com.cytadex.data.gtfs.transitstop

import metro.TransitStop

/**
 * Reads the transit stops of a metro at a revision, in a language.
 */
interface TransitStopRepository {

    /**
     * Ids with no stop are left out of the result.
     */
    suspend fun getTransitStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        stopIds: Set<String>,
    ): Collection<TransitStop>
}
