package com.cytadex.data.gtfs.transitstop

import metro.FullTransitStop

/**
 * Reads stops with their lines, nearby lines and platform lines resolved.
 */
interface FullTransitStopRepository {

    suspend fun getFullTransitStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        stopIds: Set<String>,
    ): Collection<FullTransitStop>
}
