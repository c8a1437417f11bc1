/*
 * Room DAO for metro_migration rows keyed by metro id and a from/to revision pair: prune, upsert
 * and point lookup.
 */
package app.gtfs.metro

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo

@Dao
interface MetroMigrationDao {

    /**
     * Keeps, for one metro, only migrations whose target revision is in revisions; all others are
     * removed.
     */
    @Query("DELETE FROM metro_migration WHERE metro_id = :metroId AND to_metro_revision NOT IN (:revisions)")
    suspend fun deleteRevisionsNotIn(metroId: String, revisions: Collection<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(migration: GtfsMigrationInfo)

    @Query("SELECT * FROM metro_migration WHERE metro_id = :metroId AND from_Metro_Revision = :fromRevision AND to_metro_revision = :toRevision")
    suspend fun getMigration(metroId: String, fromRevision: String, toRevision: String): GtfsMigrationInfo?
}
