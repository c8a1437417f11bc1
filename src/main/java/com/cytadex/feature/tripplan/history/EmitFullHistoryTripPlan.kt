/*
 * Turns an optional history trip plan id into one emission on the flow: either the repository's
 * plan for that id, or null.
 */
package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.history.FullHistoryTripPlan
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FullHistoryTripPlan?>.emitFullHistoryTripPlan(
    historyTripPlanId: String?,
    dependencies: HistoryTripPlanDependencies,
) {
    // A null id skips the repository fetch entirely.
    if (historyTripPlanId == null) {
        emit(value = null)
        return
    }
    val fullHistoryTripPlan = dependencies.fullHistoryTripPlansRepository.fetchFullHistoryTripPlan(
        fullHistoryTripPlanId = historyTripPlanId,
    )
    emit(value = fullHistoryTripPlan)
}
