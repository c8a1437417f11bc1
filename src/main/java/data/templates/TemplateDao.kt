/*
 * Room access to metro_templates rows keyed by metro id, revision and language: upserting one
 * entity, loading the single row for an exact key or null, and deleting a metro's rows whose
 * revision is outside an accepted set.
 */
package data.templates

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import metro.MetroTemplatesEntity

@Dao
interface TemplateDao {

    /**
     * REPLACE overwrites the existing row when the inserted entity conflicts with it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMetroTemplates(templates: MetroTemplatesEntity)

    @Query("SELECT * FROM metro_templates WHERE metro_id = :metroId AND metro_revision = :metroRevision AND metro_language = :metroLanguage LIMIT 1")
    suspend fun loadMetroTemplates(
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): MetroTemplatesEntity?

    @Query("DELETE FROM metro_templates WHERE metro_id = :metroId AND metro_revision NOT IN (:acceptedRevisions)")
    suspend fun deleteStaleRevisions(
        metroId: String,
        acceptedRevisions: Collection<String>
    )
}
