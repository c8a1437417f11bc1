/*
 * Holds an immutable list of past trip-plan items, which is empty by default.
 */
package com.cytadex.feature.tripplan.history.collection

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class HistoryTripPlanCollectionUiState(val historyTripPlans: ImmutableList<HistoryTripPlanItemUiState> = persistentListOf())
