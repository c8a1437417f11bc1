/*
 * Declares suspending operations to insert shapes, fetch them by metro key and id set, and prune
 * other revisions.
 */
package gtfs.shapes

import metro.ShapeEntity

interface ShapeDao {

    suspend fun insertShapes(shapes: Collection<ShapeEntity>)

    suspend fun getShapes(metroId: String, metroRevision: String, metroLanguage: String, shapeIds: Set<String>): List<ShapeEntity>

    suspend fun deleteStaleShapes(metroId: String, revisions: Collection<String>)
}
