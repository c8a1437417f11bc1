package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.model.TripPlanTime
import kotlinx.collections.immutable.ImmutableList

/** The trip plan options: the chosen places and time, and what the metro allows choosing. */
data class TripPlanOptionsUiState(
    val fromDestination: TripPlanParamLocation?,
    val toDestination: TripPlanParamLocation?,
    val intermediateLocation: TripPlanParamLocation?,
    val intermediateLocationModeState: TripPlanIntermediateLocationMode,
    val tripPlanTime: TripPlanTime,
    val timeQuickActions: ImmutableList<TripPlanTimeQuickAction?>,
    val walkingOption: Int,
    val maxAdvancedTripPlanningAmountInDays: Int,
    val isAfterCurrentTime: Boolean,
    val withinMaxAdvancedTripPlanningAmountInDays: Boolean,
    val continuousTripPlanningOption: Int,
    val contentUiMode: TripPlanContentUiMode,
)
