/*
 * Loads shape segments for one metro, revision and language by configuring a generic converter
 * from GtfsConverterFactory. The converter is given lambdas that read the in-memory cache and the
 * shape segment DAO, map stored entities to models, and build entities from raw line shape
 * segments. Further lambdas insert entities into the DAO, fill the cache, report dirty ids from a
 * migration and restamp a segment with a new revision. getShapeSegments passes requested ids
 * through that converter.
 */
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
    factory: GtfsConverterFactory<ShapeSegmentEntity, ShapeSegment>
) : ShapeSegmentRepository {
    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so at most 1000 segments stay
     * cached and the least recently used is evicted first.
     */
    private val cache = LruCache<String, ShapeSegment>(1000)
    /**
     * Cache and stored entities are keyed by shapeSegmentId; a new revision keeps the segments
     * that the migration left clean.
     */
    private val loader = factory.createConverter(
        MetroEntityType.SHAPE_SEGMENT,
        cache::getEntity,
        { metroId, metroRevision, metroLanguage, shapeSegmentIds ->
            localDataSource.database.shapeSegmentDao().getSegments(metroId, metroRevision, metroLanguage, shapeSegmentIds)
        },
        { 
            // The model keeps only id fields and the shape; fromStopId and toStopId stay on the
            // stored entity.
            ShapeSegment(metroId = it.metroId, metroRevision = it.metroRevision, metroLanguage = it.metroLanguage, shapeSegmentId = it.shapeSegmentId, shape = it.shape)
        },
        { metroId, metroRevision, metroLanguage, it ->
            it.lineShapeSegment.run {
                // Raw ids are stored as strings so they match the string keys used by the cache
                // and DAO, and the encoded polyline is decoded once here.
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
        { localDataSource.database.shapeSegmentDao().insertSegments(it) },
        cache::putEntity,
        { migration -> migration.dirtyShapeSegmentIds },
        { metroRevision -> copy(metroRevision = metroRevision) }
    )

    override suspend fun getShapeSegments(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        shapeSegmentIds: Set<String>,
    ): Collection<ShapeSegment> {
        // The loader call runs through scope.runInScope rather than directly in the caller's
        // coroutine.
        return scope.runInScope {
            loader.get(metroId, metroRevision, metroLanguage, shapeSegmentIds)
        }
    }
}
