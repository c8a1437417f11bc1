package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.preferences.TripPlanPreferences
import com.cytadex.data.tripplan.preferences.TripPlanTransportType

/**
 * Used as a reducer. Applied to the stored preferences, it returns a copy with this one transport
 * type added or removed.
 */
internal class TransportTypeToggle(
    val transportType: TripPlanTransportType,
    val enabled: Boolean
) : (TripPlanPreferences) -> TripPlanPreferences {

    /**
     * Only selectedTransportTypes changes, and every other field is copied from old.
     */
    override fun invoke(old: TripPlanPreferences): TripPlanPreferences =
        old.copy(
            selectedTransportTypes = if (enabled)
                old.selectedTransportTypes + transportType
            else
                old.selectedTransportTypes - transportType,
        )
}
