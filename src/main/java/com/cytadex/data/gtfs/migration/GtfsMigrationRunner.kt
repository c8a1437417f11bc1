package com.cytadex.data.gtfs.migration

/**
 * Finds how a metro's entities migrate to a revision from the one it replaced.
 */
interface GtfsMigrationRunner {

    /**
     * Null when no revision before [metroRevision] is recorded for the metro.
     */
    suspend fun getMigrationInfo(metroId: String, metroRevision: String): GtfsMigrationInfo?
}
