/*
 * Declares suspend reads, upserts and stale-revision deletes for cached agencies, keyed by metro
 * id, revision and language.
 */
package transit.cache

import metro.TransitAgencyEntity

/**
 * Data Access Object for transit agencies
 */
interface TransitAgencyDao {
    
    suspend fun getAgencies(
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): List<TransitAgencyEntity>
    
    suspend fun upsertAgencies(agencies: List<TransitAgencyEntity>)
    
    suspend fun deleteStaleAgencies(metroId: String, revisions: Collection<String>)
}
