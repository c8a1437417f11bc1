package gtfs.shapes

import metro.MetroEntity

interface ShapeDao {

    suspend fun insertShapes(shapes: Collection<MetroEntity>)

    suspend fun getShapes(metroId: String, metroRevision: String, metroLanguage: String, shapeIds: Set<String>): List<MetroEntity>

    /**
     * Removes rows of metroId whose revision is not in revisions.
     */
    suspend fun deleteStaleShapes(metroId: String, revisions: Collection<String>)
}
