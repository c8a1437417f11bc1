package com.cytadex.feature.tripplan.history.collection

import ld0.b_2
import md0.h_2

/**
 * The default value lets the state be built with no arguments.
 */
data class HistoryTripPlanCollectionUiState(val historyTripPlans: b_2<HistoryTripPlanItemUiState> = h_2.c)
