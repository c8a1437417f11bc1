package com.cytadex.feature.tripplan.history

import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.tripplan.history.FullHistoryTripPlansRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow

/**
 * The internal constructor keeps creation inside this module, while every dependency stays
 * publicly readable.
 */
class HistoryTripPlanDependencies internal constructor(
    val metroIdUseCase: UserMetroIdStreamUseCase,
    val createTripPlanDataInputFlow: CreateTripPlanDataInputFlow,
    val fullHistoryTripPlansRepository: FullHistoryTripPlansRepository,
    val gtfsBridge: GtfsBridge,
    val tripPlanBridge: TripPlanDelegate,
)
