package com.cytadex.data.gtfs.shape

import androidx.collection.LruCache
import com.cytadex.core.model.geo.Polylon
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import coroutines.runInScope
import gtfs.shapes.GtfsDatabaseHolder
import kotlinx.coroutines.CoroutineScope
import metro.Shape2
import metro.ShapeEntity

/**
 * Serves shapes from an in-memory cache and the GTFS database through a converter built by the
 * factory.
 */
class DefaultShapeRepository(
    private val scope: CoroutineScope,
    private val localDataSource: GtfsDatabaseHolder,
    factory: GtfsConverterFactory,
) : ShapeRepository {
    /**
     * Holds at most 100 shapes; androidx LruCache counts each entry as one by default, so the
     * least recently used shape is evicted past that.
     */
    private val cache = LruCache<String, Shape2>(100)

    /**
     * Shape ids are compared as strings: the protocol shape id goes through toString, so entityId
     * and modelId line up with the requested shapeIds.
     */
    private val loader =
        factory.createConverter(
            type = MetroEntityType.SHAPE,
            getEntity = { metroId, metroRevision, metroLanguage, shapeId ->
                cache.getEntity(metroId, metroRevision, metroLanguage, shapeId)
            },
            getLocal = { metroId, metroRevision, metroLanguage, ids ->
                localDataSource.database.shapeDao().getShapeEntities(
                    metroId = metroId,
                    metroRevision = metroRevision,
                    metroLanguage = metroLanguage,
                    shapeIds = ids,
                )
            },
            convertEntity = { shape ->
                Shape2(
                    metroId = shape.metroId, metroRevision = shape.metroRevision, metroLanguage = shape.metroLanguage, shapeId = shape.shapeId, polyline = shape.polyline
                )
            },
            protocolToMetroEntity = { metroId, metroRevision, metroLanguage, item ->
                val mvTripShape = item.getMvTripShape()
                ShapeEntity(
                    metroId = metroId,
                    metroRevision = metroRevision,
                    metroLanguage = metroLanguage,
                    shapeId = mvTripShape.shapeId.toString(),
                    polyline = Polylon.fromGoogleEncodedString(
                        -1F, mvTripShape.encodedShape
                    )
                )
            },
            saveToLocal = {
                localDataSource.database.shapeDao().insertShapes(it)
            },
            saveToCache = {
                cache.putEntity(it)
            },
            entityId = { it.shapeId },
            modelId = { it.shapeId },
        )

    /**
     * Loading runs through runInScope with the repository's own scope rather than directly in the
     * caller's coroutine.
     */
    override suspend fun getShapes(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        shapeIds: Set<String>,
    ) = scope.runInScope { loader.getEntities(metroId, metroRevision, metroLanguage, shapeIds) }
}
