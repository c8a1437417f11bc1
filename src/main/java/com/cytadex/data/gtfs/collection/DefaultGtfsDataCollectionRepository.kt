/*
 * Implements GtfsDataCollectionRepository by passing the requested ids and this repository itself
 * to loadGtfsDataCollection inside a coroutine scope. The thirteen repositories are public vals,
 * and the class keeps no other state.
 */
package com.cytadex.data.gtfs.collection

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
import kotlinx.coroutines.coroutineScope

/**
 * Builds a GtfsDataCollection by fetching every entity kind through its own repository, with one
 * coroutine per kind, each metro at its current revision in the user's preferred language.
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
     * coroutineScope returns only after every child coroutine started in it has finished; if one
     * child fails, the others are cancelled and the failure is rethrown to the caller.
     */
    override suspend fun getGtfsDataCollection(gtfsDataIds: GtfsDataIds): GtfsDataCollection = coroutineScope {
        // The qualified this is needed because inside the coroutineScope block a bare this is the
        // CoroutineScope, not this repository.
        loadGtfsDataCollection(gtfsDataIds, this@DefaultGtfsDataCollectionRepository)
    }
}
