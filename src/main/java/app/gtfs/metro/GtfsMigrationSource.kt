package app.gtfs.metro

import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import metrorevisiondb.MetroRevisionLocalDataSource

/**
 * The GTFS database's side of metro migrations.
 */
class GtfsMigrationSource(private val database: GtfsDatabase) {

    suspend fun getMigration(metroId: String, fromMetroRevision: String, toMetroRevision: String): GtfsMigrationInfo? =
        database.metroMigrationDao().getMigration(metroId, fromMetroRevision, toMetroRevision)

    suspend fun store(migration: GtfsMigrationInfo) = database.metroMigrationDao().upsert(migration)

    /**
     * The revision recorded before [metroRevision]; null unless [metroRevision] is the metro's
     * current one and replaced another.
     */
    suspend fun getPreviousMetroRevision(metroId: String, metroRevision: String): String? =
        MetroRevisionLocalDataSource(database).getMetroRevision(metroId)
            ?.takeIf { it.metroRevision == metroRevision }?.prevMetroRevision
}
