/*
 * Declares suspending lookup, upsert and cleanup of stored language data for a metro, keyed by
 * metro id and revision.
 */
package metro.language

import metro.MetroLanguageDataEntity

interface MetroLanguageDao {
    suspend fun findLanguageData(metroId: String, metroRevision: String): MetroLanguageDataEntity?

    suspend fun upsert(entity: MetroLanguageDataEntity)

    /**
     * The ids are the revisions to keep; rows for this metro with any other revision are removed.
     */
    suspend fun deleteOtherRevisions(metroId: String, ids: Collection<String>)
}
