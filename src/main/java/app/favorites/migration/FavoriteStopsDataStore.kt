package app.favorites.migration

import android.content.Context
import androidx.datastore.core.DataMigration
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.data.favorites.stop.local.FavoriteStopEntity
import com.cytadex.data.favorites.stop.local.FavoriteStopsEntity
import app.favorites2.FavoriteMapper
import app.favorites2.FavoriteStopsMigrator
import app.filelog.AppLogger
import storage.FileStorage
import storage.TypeTokens
import time.TimeSource

/**
 * Moves a metro's favourite stops from the legacy per-metro file into its store, as the favourite
 * line groups' migration does.
 */
class FavoriteStopsDataStore(
    val context: Context,
    val migrator: FavoriteStopsMigrator,
    val metroId: String
) : DataMigration<FavoriteStopsEntity?> {

    override suspend fun cleanUp() {
        FavoritesSnapshotWorker.enqueue(context, metroId)
    }

    /** Null when the legacy file is missing or can't be read. */
    override suspend fun migrate(data: FavoriteStopsEntity?): FavoriteStopsEntity? {
        val file = migrator.context.getFileStreamPath(String.format(FILE_NAME, metroId)) ?: return null
        val stops = FileStorage.read(file, TypeTokens.listReader(FavoriteStop.READER, false)) ?: return null
        // Each stop is stamped with the conversion time.
        val entities = stops.map { stop ->
            FavoriteStopEntity(stop.value.id.toString(), TimeSource.now(), FavoriteMapper.toDataSource(stop.source))
        }
        AppLogger.info("FavoriteStopsMigrator", "Migrated favorite stops: metroId=$metroId, stops=$entities")
        return FavoriteStopsEntity(metroId, entities)
    }

    /** Only while nothing is stored and the legacy file exists. */
    override suspend fun shouldMigrate(data: FavoriteStopsEntity?): Boolean {
        if (data != null) {
            return false
        }
        val file = migrator.context.getFileStreamPath(String.format(FILE_NAME, metroId))
        return file != null && file.exists() && file.isFile
    }

    private companion object {
        const val FILE_NAME = "favorite_stops_vtwo_%s.dat"
    }
}
