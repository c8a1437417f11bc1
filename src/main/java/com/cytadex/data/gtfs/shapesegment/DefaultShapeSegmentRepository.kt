package com.cytadex.data.gtfs.shapesegment

import androidx.collection.LruCache
import com.cytadex.core.model.geo.Polylon
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import app.gtfs.shapes.GtfsShapeSource
import metro.ShapeSegment
import metro.ShapeSegmentEntity

class DefaultShapeSegmentRepository(
    private val scope: CoroutineScope,
    private val localDataSource: GtfsShapeSource,
    factory: GtfsConverterFactory
) : ShapeSegmentRepository {
    /**
     * Holds at most 1000 segments, because each entry counts as size 1. The least recently used
     * ones are evicted and have to be loaded again.
     */
    private val cache = LruCache<String, ShapeSegment>(1000)
    /**
     * The two trailing positional lambdas both key by shapeSegmentId, so the cache and stored
     * entities match on the same id. getEntityFromServer reads from the local dao here.
     */
    private val loader = factory.createConverter(
        type = MetroEntityType.SHAPE_SEGMENT,
        getEntity = cache::getEntity,
        getEntityFromServer = { metroId, metroRevision, metroLanguage, shapeSegmentIds ->
            localDataSource.database.shapeSegmentDao().selectList(metroId, metroRevision, metroLanguage, shapeSegmentIds)
        },
        contentConverter = { 
            ShapeSegment(metroId = it.metroId, metroRevision = it.metroRevision, metroLanguage = it.metroLanguage, shapeSegmentId = it.shapeSegmentId, shape = it.shape)
        },
        toServerEntityConverter = { metroId, metroRevision, metroLanguage, it ->
            it.lineShapeSegment.run {
                // Ids go through toString to match the String-keyed cache and the requested id
                // set.
                ShapeSegmentEntity(
                    metroId = metroId,
                    metroRevision = metroRevision,
                    metroLanguage = metroLanguage,
                    shapeSegmentId = shapeSegmentId.toString(),
                    fromStopId = fromStopId.toString(),
                    toStopId = toStopId.toString(),
                    shape = Polylon.fromGoogleEncodedString(-1.0f, encodedShape)
                )
            }
        },
        insertToLocalDataSource = { localDataSource.database.shapeSegmentDao().replace(it) },
        putEntityToCache = cache::putEntity,
        { it.shapeSegmentId },
        { it.shapeSegmentId }
    )

    override suspend fun getShapeSegments(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        shapeSegmentIds: Set<String>,
    ): Collection<ShapeSegment> {
        return scope.runInScope {
            loader.getEntities(metroId, metroRevision, metroLanguage, shapeSegmentIds)
        }
    }
}
