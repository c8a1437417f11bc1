package com.cytadex.feature.tripplan.itineraries

import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow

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
