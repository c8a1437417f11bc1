package com.cytadex.data.gtfs.collection

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.bicyclestop.BicycleStopRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.shape.ShapeRepository
import com.cytadex.data.gtfs.shapesegment.ShapeSegmentRepository
import com.cytadex.data.gtfs.transitagency.TransitAgencyRepository
import com.cytadex.data.gtfs.transitline.TransitLineGroupRepository
import com.cytadex.data.gtfs.transitline.TransitLineRepository
import com.cytadex.data.gtfs.transitpattern.FullTransitPatternRepository
import com.cytadex.data.gtfs.transitpattern.TransitPatternRepository
import com.cytadex.data.gtfs.transitstop.FullTransitStopRepository
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import metro.BicycleStop2
import metro.FullTransitPattern
import metro.FullTransitStop
import metro.Shape2
import metro.ShapeSegment2
import metro.TransitAgency2
import metro.TransitLine2
import metro.TransitLineGroup2
import metro.TransitPattern2
import metro.TransitStop
import java.util.LinkedHashMap

/**
 * Builds a GtfsDataCollection by fetching every entity kind through its own repository, with one
 * coroutine per kind.
 */
class DefaultGtfsDataCollectionRepository(
    val metroRevisionInfoRepository: MetroRevisionInfoRepository,
    val userPreferencesRepository: GtfsUserPreferencesRepository,
    val bicycleStopRepository: BicycleStopRepository,
    val transitTypeRepository: TransitTypeRepository,
    val transitAgencyRepository: TransitAgencyRepository,
    val transitLineGroupRepository: TransitLineGroupRepository,
    val transitLineRepository: TransitLineRepository,
    val transitPatternRepository: TransitPatternRepository,
    val fullTransitPatternRepository: FullTransitPatternRepository,
    val transitStopRepository: TransitStopRepository,
    val fullTransitStopRepository: FullTransitStopRepository,
    val shapeRepository: ShapeRepository,
    val shapeSegmentRepository: ShapeSegmentRepository,
) : GtfsDataCollectionRepository {
    /**
     * All fetches run at the same time inside coroutineScope. If any one throws, the others are
     * cancelled and the exception leaves this call, so a partial collection is never returned.
     */
    override suspend fun getGtfsDataCollection(gtfsDataIds: GtfsDataIds): GtfsDataCollection = coroutineScope {
        // Each map is written only by the one coroutine resolving its kind, so a plain
        // LinkedHashMap needs no locking as long as each map goes to exactly one resolve call.
        val bicycleStops = LinkedHashMap<MetroEntityId, BicycleStop2>()
        val transitTypes = LinkedHashMap<MetroEntityId, TransitType>()
        val transitAgencies = LinkedHashMap<MetroEntityId, TransitAgency2>()
        val transitLineGroups = LinkedHashMap<MetroEntityId, TransitLineGroup2>()
        val transitLines = LinkedHashMap<MetroEntityId, TransitLine2>()
        val transitPatterns = LinkedHashMap<MetroEntityId, TransitPattern2>()
        val fullTransitPatterns = LinkedHashMap<MetroEntityId, FullTransitPattern>()
        val transitStops = LinkedHashMap<MetroEntityId, TransitStop>()
        val fullTransitStops = LinkedHashMap<MetroEntityId, FullTransitStop>()
        val shapes = LinkedHashMap<MetroEntityId, Shape2>()
        val shapeSegments = LinkedHashMap<MetroEntityId, ShapeSegment2>()
        // The maps are read below only after every resolve has completed.
        awaitAll(
            resolve(bicycleStops, gtfsDataIds.bicycleStopIds, bicycleStopRepository::getBicycleStopsMap),
            resolve(transitTypes, gtfsDataIds.transitTypeIds, transitTypeRepository::getTransitTypesMap),
            resolve(transitAgencies, gtfsDataIds.transitAgencyIds, transitAgencyRepository::getTransitAgenciesMap),
            resolve(
                transitLineGroups,
                gtfsDataIds.transitLineGroupIds,
                transitLineGroupRepository::getTransitLineGroupsMap,
            ),
            resolve(transitLines, gtfsDataIds.transitLineIds, transitLineRepository::getTransitLinesMap),
            resolve(transitPatterns, gtfsDataIds.transitPatternIds, transitPatternRepository::getTransitPatternsMap),
            resolve(
                fullTransitPatterns,
                gtfsDataIds.fullTransitPatternIds,
                fullTransitPatternRepository::getFullTransitPatternsMap,
            ),
            resolve(transitStops, gtfsDataIds.transitStopIds, transitStopRepository::getTransitStopsMap),
            resolve(
                fullTransitStops,
                gtfsDataIds.fullTransitStopIds,
                fullTransitStopRepository::getFullTransitStopsMap,
            ),
            resolve(shapes, gtfsDataIds.shapeIds, shapeRepository::getShapesMap),
            resolve(shapeSegments, gtfsDataIds.shapeSegmentIds, shapeSegmentRepository::getShapeSegmentsMap),
        )
        // The collection holds these maps themselves, not copies.
        GtfsDataCollection(
            bicycleStops = bicycleStops,
            transitTypes = transitTypes,
            transitAgencies = transitAgencies,
            transitLineGroups = transitLineGroups,
            transitLines = transitLines,
            transitPatterns = transitPatterns,
            fullTransitPatterns = fullTransitPatterns,
            transitStops = transitStops,
            fullTransitStops = fullTransitStops,
            shapes = shapes,
            shapeSegments = shapeSegments,
        )
    }

    // Loads the entities of every metro's ids into the given result map.
    private fun <T> CoroutineScope.resolve(
        result: LinkedHashMap<MetroEntityId, T>,
        idsByMetroId: Map<String, Set<String>>,
        getEntitiesMap: suspend (String, Set<String>) -> Map<MetroEntityId, T>,
    ): Deferred<Unit> = async {
        // Metros are fetched one after another, never in parallel, because they all write into the
        // same result map. An empty ids map leaves the result empty. Insertion order follows the
        // metro order of idsByMetroId.
        for ((metroId, ids) in idsByMetroId) {
            // If two metros return the same key, the later one replaces the earlier.
            result.putAll(getEntitiesMap(metroId, ids))
        }
    }
}
