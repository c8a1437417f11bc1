/*
 * Declares storage operations for transit patterns: a bulk insert, a lookup of chosen pattern ids
 * within one metro revision and language, and removal of a metro's other revisions.
 */
package transit.patterns

import metro.TransitPatternEntity

interface TransitPatternDao {
    suspend fun insertAll(transitPatterns: Collection<TransitPatternEntity>)

    suspend fun getPatterns(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        ids: Set<String>,
    ): List<TransitPatternEntity>

    suspend fun deleteOtherRevisions(
        metroId: String,
        metroRevisions: Collection<String>,
    )
}
