/*
 * Combines a possibly null history trip plan and the data input into screen state, adding the
 * banner source the bridge returns.
 */
package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.history.FullHistoryTripPlan
import com.cytadex.feature.tripplan.model.TripPlanDataInput

class CalculateHistoryTripPlanState(
    private val dependencies: HistoryTripPlanDependencies,
) : (FullHistoryTripPlan?, TripPlanDataInput) -> HistoryTripPlanState2 {
    override fun invoke(state: FullHistoryTripPlan?, dataInput: TripPlanDataInput): HistoryTripPlanState2 {
        return HistoryTripPlanState2(
            fullHistoryTripPlan = state,
            dataInput = dataInput,
            adsSource = dependencies.tripPlanBridge.getSuggestedRoutesBannerSource(),
        )
    }
}
