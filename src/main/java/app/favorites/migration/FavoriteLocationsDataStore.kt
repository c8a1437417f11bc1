package app.favorites.migration

import android.content.Context
import androidx.datastore.core.f_2
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import app.favorites2.FavoriteMapper
import app.favorites2.LocationMigrator
import app.filelog.AppLogger
import storage.FileStorage
import storage.TypeTokens
import time.TimeSource

class FavoriteLocationsDataStore(
    val context: Context,
    val migrator: LocationMigrator,
    val metroId: String
) : f_2<FavoriteLocationsEntity> {
    override fun g() {
        FavoritesSnapshotWorker.enqueue(context, metroId)
    }

    /**
     * All three legacy files are optional. A null path or a null read leaves home or work null and
     * the list empty.
     */
    override suspend fun h(data: FavoriteLocationsEntity?): FavoriteLocationsEntity? {
        val homeFile = migrator.getFile("favorite_home_%s.dat", metroId)
        val home = if (homeFile != null) {
            val location = FileStorage.read(homeFile, FavoriteLocation.READER)
            // The timestamp is the conversion time, not a time taken from the file.
            val time = TimeSource.now().epochMilliseconds
            if (location != null) FavoriteMapper.toFavoriteLocationEntity(location, time) else null
        } else {
            null
        }

        val workFile = migrator.getFile("favorite_work_%s.dat", metroId)
        val work = if (workFile != null) {
            val location = FileStorage.read(workFile, FavoriteLocation.READER)
            val time = TimeSource.now().epochMilliseconds
            if (location != null) FavoriteMapper.toFavoriteLocationEntity(location, time) else null
        } else {
            null
        }

        val locationsFile = migrator.getFile("favorites_locations_%s.dat", metroId)
        var locations: List<FavoriteLocationEntity> = emptyList()
        if (locationsFile != null) {
            val list = FileStorage.read(locationsFile,
                TypeTokens.listReader(FavoriteLocation.READER, false)) as ArrayList<FavoriteLocation>?
            if (list != null) {
                // mapNotNull drops any location the mapper returns null for, and the rest of the
                // list is still converted.
                locations = list.asSequence()
                    .mapNotNull { location ->
                        FavoriteMapper.toFavoriteLocationEntity(location, TimeSource.now().epochMilliseconds)
                    }
                    .toList()
            }
        }

        // An entity is returned whenever any getFile call gave a non-null path, even if every read
        // yielded nothing. That entity can hold null home, null work and an empty list.
        if (homeFile != null || workFile != null || locationsFile != null) {
            AppLogger.info("FavoriteLocationsMigrator",
                "Migrated favorite locations: metroId=" + metroId + ", home=" + home + ", work=" + work
                        + ", locations=" + locations)
            return FavoriteLocationsEntity(metroId, home, work, locations)
        }
        return null
    }

    /**
     * Returns true only when data is null and at least one of the three legacy files exists. The
     * names must match the ones h reads.
     */
    override suspend fun i(data: FavoriteLocationsEntity?): Boolean {
        if (data != null) {
            return false
        }
        return LocationMigrator.isExistingFile(migrator.getFile("favorites_locations_%s.dat", metroId))
                || LocationMigrator.isExistingFile(migrator.getFile("favorite_home_%s.dat", metroId))
                || LocationMigrator.isExistingFile(migrator.getFile("favorite_work_%s.dat", metroId))
    }
}
