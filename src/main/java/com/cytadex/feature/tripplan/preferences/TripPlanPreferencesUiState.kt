/*
 * Groups the four nullable sections of the trip plan preferences screen into one state value.
 */
package com.cytadex.feature.tripplan.preferences

internal data class TripPlanPreferencesUiState(
    val sortTypeSection: SortTypesSection?,
    val routeTypeSection: RouteTypesSection?,
    val transportTypeSection: TransportTypesSection?,
    val personalTypeSection: PersonalSection?,
)
