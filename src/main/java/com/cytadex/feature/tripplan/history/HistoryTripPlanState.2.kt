package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.history.FullHistoryTripPlan
import com.cytadex.feature.tripplan.model.DataInput

/**
 * fullHistoryTripPlan is nullable, so readers must handle its absence.
 */
internal data class HistoryTripPlanState internal constructor(
    val fullHistoryTripPlan: FullHistoryTripPlan?,
    val dataInput: DataInput,
    val adSource: Any?,
)
