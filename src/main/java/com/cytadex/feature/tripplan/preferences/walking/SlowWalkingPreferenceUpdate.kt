/*
 * Returns a copy of the preferences with slowWalking set to the given value and every other field
 * unchanged.
 */
package com.cytadex.feature.tripplan.preferences.walking

import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences

class SlowWalkingPreferenceUpdate(
    private val isSlowWalking: Boolean
) : (TripPlanUserPreferences) -> TripPlanUserPreferences {

    override fun invoke(preferences: TripPlanUserPreferences): TripPlanUserPreferences =
        preferences.copy(slowWalking = isSlowWalking)
}
