package app.gtfs.shapes

import metro.ShapeSegmentEntity

/**
 * Lookups and deletions are scoped by metro id, and getSegments also by revision and language. A
 * segment id is matched only within that scope. Every method suspends and must be called from a
 * coroutine.
 */
interface ShapeSegmentDao {

    /**
     * Inserts the given shape segments to the database.
     *
     * @param segments The shape segments to insert
     */
    suspend fun insertSegments(segments: Collection<ShapeSegmentEntity>)

    /**
     * Gets the segments matching the given ids, belonging to the given metro, revision, and language,
     * and returns them as a list.
     * If some segments are missing, the result will not contain items for them.
     *
     * @param metroId       The id of the metro for which to get segments.
     * @param metroRevision The metro revision.
     * @param metroLanguage The metro language.
     * @param ids           The ids of the segments to return.
     */
    suspend fun getSegments(metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>): List<ShapeSegmentEntity>

    /**
     * Delete all segments, that are currently stored in the database, assigned to [metroId], but
     * don't appear in [keepRevisions]
     *
     * @param metroId The metro for which we should delete outdated shape segments
     * @param keepRevisions The revisions whose segments we want to keep
     */
    suspend fun deleteOutdatedRevisions(metroId: String, keepRevisions : Collection<String>)
}
