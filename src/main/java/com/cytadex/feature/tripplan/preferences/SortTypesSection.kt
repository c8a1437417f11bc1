package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.full.TripPlanSection

/**
 * Nothing here checks that selectedSortType is one of availableSortTypes.
 */
internal data class SortTypesSection(
    val availableSortTypes: ld0.b_2<TripPlanSection.SortType>,
    val selectedSortType: TripPlanSection.SortType,
)
