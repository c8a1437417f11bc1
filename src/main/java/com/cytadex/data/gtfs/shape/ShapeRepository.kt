package com.cytadex.data.gtfs.shape

import metro.Shape2

/**
 * Shape repository should be used to fetch shapes.
 */
interface ShapeRepository {

    /**
     * Get a list of shapes
     * @param metroId - the metro to fetch for
     * @param metroRevision - the metro revision to fetch for
     * @param metroLanguage - the metro language to fetch for
     * @param shapeIds - the shapes to fetch
     *
     * @return the shapes found
     */
    suspend fun getShapes(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        shapeIds: Set<String>,
    ): Collection<Shape2>
}
