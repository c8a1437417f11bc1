/*
 * TripPlanPreferencesMarker value carrying the sort type to select.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.full.TripPlanSection

internal data class SetSortType(val sortType: TripPlanSection.SortType) : TripPlanPreferencesMarker
