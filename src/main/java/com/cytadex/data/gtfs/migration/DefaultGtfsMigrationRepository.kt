package com.cytadex.data.gtfs.migration

import app.gtfs.metro.GtfsMigrationSource
import com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope

/**
 * Serves a metro's migration between two revisions from the GTFS database, else from the server,
 * storing what the server answered.
 */
class DefaultGtfsMigrationRepository(
    private val scope: CoroutineScope,
    private val localDataSource: GtfsMigrationSource,
    private val remoteDataSource: GtfsMigrationRemoteDataSource,
) : GtfsMigrationRunner {

    override suspend fun getMigration(metroId: String, fromMetroRevision: String, toMetroRevision: String): GtfsMigrationInfo? =
        scope.runInScope {
            localDataSource.getMigration(metroId, fromMetroRevision, toMetroRevision)
                ?: remoteDataSource.getMigration(metroId, fromMetroRevision, toMetroRevision)
                    .also { localDataSource.store(it) }
        }
}
