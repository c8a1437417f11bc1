/*
 * Room DAO that removes one metro's searchable line group rows and info rows for every revision
 * outside the given collection, keeping only the listed revisions.
 */
package app.search.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface LineGroupDao {
    @Query("DELETE FROM searchable_line_groups WHERE metro_id = :metroId AND metro_revision NOT IN (:revisions)")
    suspend fun deleteLineGroups(metroId: String, revisions: Collection<String>)

    @Query("DELETE FROM searchable_line_groups_info WHERE metro_id = :metroId AND metro_revision NOT IN (:revisions)")
    suspend fun deleteLineGroupInfo(metroId: String, revisions: Collection<String>)
}
