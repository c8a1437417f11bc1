/*
 * TripPlanPreferencesMarker value carrying one transport type and whether it is now checked.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.preferences.TripPlanTransportType

internal data class SetTransportType(
    val transportType: TripPlanTransportType,
    val isChecked: Boolean,
) : TripPlanPreferencesMarker
