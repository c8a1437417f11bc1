package com.cytadex.data.gtfs.metrodata

/**
 * Looks up one metro's data for a given revision and language; a metro that can't be had throws.
 */
interface MetroDataRepository {
    suspend fun getMetroData(
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): MetroDataEntity
}
