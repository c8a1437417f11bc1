package com.cytadex.data.tripplan.preferences.local

import com.cytadex.data.tripplan.preferences.TripPlanPreferences
import coroutines.Continuation2

class UpdateTripPlanUserPreferencesReference(
    private val receiver: (TripPlanPreferences) -> Any?,
) : (TripPlanPreferences, Continuation2) -> Any? {
    /**
     * The continuation is never used; the receiver's result is returned directly.
     */
    override fun invoke(prefs: TripPlanPreferences, continuation: Continuation2) =
        receiver(prefs)
}
