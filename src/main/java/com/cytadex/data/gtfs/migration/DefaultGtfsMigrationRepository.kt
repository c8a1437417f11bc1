package com.cytadex.data.gtfs.migration

import app.gtfs.metro.GtfsMigrationSource
import com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope

/**
 * Serves a metro's migration between two revisions from the GTFS database, else from the server,
 * storing what the server answered. A revision migrates from the one recorded before it.
 */
class DefaultGtfsMigrationRepository(
    private val scope: CoroutineScope,
    private val localDataSource: GtfsMigrationSource,
    private val remoteDataSource: GtfsMigrationRemoteDataSource,
) : GtfsMigrationRunner {

    override suspend fun getMigrationInfo(metroId: String, metroRevision: String): GtfsMigrationInfo? =
        localDataSource.getPreviousMetroRevision(metroId, metroRevision)?.let { getMigration(metroId, it, metroRevision) }

    private suspend fun getMigration(metroId: String, fromMetroRevision: String, toMetroRevision: String): GtfsMigrationInfo =
        scope.runInScope {
            localDataSource.getMigration(metroId, fromMetroRevision, toMetroRevision)
                ?: remoteDataSource.getMigration(metroId, fromMetroRevision, toMetroRevision)
                    .also { localDataSource.store(it) }
        }
}
