package com.cytadex.feature.tripplan.preferences.walking

import com.cytadex.data.tripplan.preferences.TripPlanPreferences

class SlowWalkingPreferenceUpdate(
    private val isSlowWalking: Boolean
) : (TripPlanPreferences) -> TripPlanPreferences {

    override fun invoke(preferences: TripPlanPreferences): TripPlanPreferences =
        preferences.copy(isSlowWalkingOn = isSlowWalking)
}
