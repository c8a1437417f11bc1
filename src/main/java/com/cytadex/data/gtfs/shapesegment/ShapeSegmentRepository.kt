/*
 * Contract for fetching shape segments by id within one metro, revision and language.
 */
package com.cytadex.data.gtfs.shapesegment

import metro.ShapeSegment

interface ShapeSegmentRepository {
    suspend fun getShapeSegments(metroId: String, metroRevision: String, metroLanguage: String, shapeSegmentIds: Set<String>): Collection<ShapeSegment>
}
