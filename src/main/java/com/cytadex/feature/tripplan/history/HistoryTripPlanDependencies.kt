package com.cytadex.feature.tripplan.history

import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.tripplan.history.FullHistoryTripPlansRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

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

/**
 * The stored trip plan with the id [historyTripPlanId] (null when there is none) with the user's
 * trip plan data input of the current metro; a new data input gives a new state.
 */
internal fun HistoryTripPlanDependencies.calculateHistoryTripPlanState(historyTripPlanId: String?): Flow<HistoryTripPlanState2> {
    val calculate = CalculateHistoryTripPlanState(this)
    return combine(
        flow { emitFullHistoryTripPlan(historyTripPlanId, this@calculateHistoryTripPlanState) },
        createTripPlanDataInputFlow(metroIdUseCase()),
    ) { fullHistoryTripPlan, dataInput -> calculate(fullHistoryTripPlan, dataInput) }
}
