/*
 * Pairs the sort types on offer with the currently selected sort type for display.
 */
package com.cytadex.feature.tripplan.preferences

import kotlinx.collections.immutable.ImmutableList
import com.cytadex.data.tripplan.full.TripPlanSection

internal data class SortTypesSection(
    val availableSortTypes: ImmutableList<TripPlanSection.SortType>,
    val selectedSortType: TripPlanSection.SortType,
)
