package app.favorites.migration

import android.content.Context
import androidx.datastore.core.f_2
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupEntity
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsEntity
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.extension.ActivityExtensions
import app.favorites2.FavoriteMapper
import app.favorites2.LineGroupMigrator
import app.filelog.AppLogger
import storage.FileStorage
import storage.TypeTokens
import time.TimeSource

class FavoriteLineGroupsDataStore(
    val context: Context,
    val migrator: LineGroupMigrator,
    val metroId: String
) : f_2<FavoriteLineGroupsEntity> {
    /**
     * The snapshot is scheduled per metroId, so each metro's store schedules its own.
     */
    override fun g() {
        FavoritesSnapshotWorker.enqueue(context, metroId)
    }

    /**
     * The incoming data is ignored. The result is built only from the legacy per-metro file, and
     * null is returned when the file path is null or the read yields null.
     */
    override suspend fun h(data: FavoriteLineGroupsEntity?): FavoriteLineGroupsEntity? {
        val migratorContext = migrator.context
        // A failure to load UPGRADER is logged, and the file is read anyway.
        try {
            ActivityExtensions.getAppDataManager(migratorContext).load("UPGRADER")
        } catch (e: Throwable) {
            AppLogger.error("FavoriteLineGroupsMigrator", e, "Failed to load UPGRADER!")
        }
        // For example, metroId "12" reads favorite_lines_vtwo_12.dat.
        val fileName = String.format("favorite_lines_vtwo_%s.dat", metroId)
        val file = migratorContext.getFileStreamPath(fileName)
        if (file != null) {
            val lineGroups = FileStorage.read(file,
                TypeTokens.listReader(FavoriteLineGroup.READER, false)) as ArrayList<FavoriteLineGroup>?
            if (lineGroups != null) {
                val entities = lineGroups.map { favorite ->
                    val lineGroupId = favorite.value.rawIdAsString
                    // Each entry is stamped with the current time when it is converted, not with
                    // any time stored in the file.
                    val time = TimeSource.now()
                    val source = FavoriteMapper.asFavoriteSource(favorite.source)
                    FavoriteLineGroupEntity(lineGroupId, time, source)
                }
                return FavoriteLineGroupsEntity(metroId, entities)
            }
        }
        return null
    }

    /**
     * Returns true only when no data exists yet and the legacy file exists as a regular file. The
     * file name must stay the same as the one h reads.
     */
    override suspend fun i(data: FavoriteLineGroupsEntity?): Boolean {
        if (data != null) {
            return false
        }
        val fileName = String.format("favorite_lines_vtwo_%s.dat", metroId)
        val file = migrator.context.getFileStreamPath(fileName)
        return file != null && file.exists() && file.isFile
    }

}
