package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.history.FullHistoryTripPlan
import com.cytadex.feature.tripplan.model.DataInput

class CalculateHistoryTripPlanState(
    private val dependencies: HistoryTripPlanStateHolder,
) : (FullHistoryTripPlan?, DataInput) -> HistoryTripPlanState2 {
    /**
     * adSource is read on every call, so each recomputed state picks up the current source. A null
     * plan is passed through unchanged.
     */
    override fun invoke(state: FullHistoryTripPlan?, dataInput: DataInput): HistoryTripPlanState2 {
        return HistoryTripPlanState2(
            fullHistoryTripPlan = state,
            dataInput = dataInput,
            adsSource = dependencies.tripPlanBridge.getSuggestedRoutesBannerSource(),
        )
    }
}
