/*
 * Acts as a function from old to new TripPlanUserPreferences. Invoke copies the old value and
 * changes only transportTypes: transportType is added when enabled is true and removed when it is
 * false.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanTransportType

internal class TransportTypeToggle(
    val transportType: TripPlanTransportType,
    val enabled: Boolean
) : (TripPlanUserPreferences) -> TripPlanUserPreferences {

    override fun invoke(old: TripPlanUserPreferences): TripPlanUserPreferences =
        old.copy(
            transportTypes = if (enabled)
                old.transportTypes + transportType
            else
                old.transportTypes - transportType,
        )
}
