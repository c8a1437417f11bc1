package com.cytadex.feature.tripplan.itineraries

import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Groups the collaborators the itineraries feature needs. It only holds the given instances and
 * builds none of them.
 */
class ItinerariesDependencies (
    val metroIdUseCase: UserMetroIdStreamUseCase,
    val createTripPlanDataInputFlow: CreateTripPlanDataInputFlow,
    val itinerariesRepository: ItineraryEntitiesLocalDataSource,
    val itineraryRealTimeRepository: ItineraryRealTimeRepository,
    val tripPlanBridge: TripPlanDelegate
)

/**
 * The stored itineraries of [itineraryIds], grouped by the section of [config] that each belongs to,
 * with the user's trip plan data input of the current metro and the banner ad source; a new data
 * input reads them again. The itineraries' real-time information has no source yet, so none is given.
 */
internal fun ItinerariesDependencies.calculateItinerariesState(
    config: TripPlanConfig,
    itineraryIds: List<ItineraryId>,
): Flow<ItinerariesState> =
    createTripPlanDataInputFlow(metroIdUseCase()).map { dataInput ->
        val resultsBySectionId = itinerariesRepository.getItineraries(itineraryIds)
            .map(::FullTripPlanHolder)
            .filter { holder -> config.sections.any { it.id == holder.sectionId } }
            .groupBy { it.sectionId }
        ItinerariesState(dataInput, resultsBySectionId, null, tripPlanBridge.getSuggestedRoutesBannerSource())
    }
