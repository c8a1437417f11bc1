package com.cytadex.data.gtfs.migration

/**
 * Finds how a metro's entities migrate from one revision to another.
 */
interface GtfsMigrationRunner {

    /**
     * Null when the server has no migration between the two revisions.
     */
    suspend fun getMigration(metroId: String, fromMetroRevision: String, toMetroRevision: String): GtfsMigrationInfo?
}
