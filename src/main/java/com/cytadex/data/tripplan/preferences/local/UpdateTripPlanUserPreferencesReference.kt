package com.cytadex.data.tripplan.preferences.local

import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import coroutines.Continuation2

class UpdateTripPlanUserPreferencesReference(
    private val receiver: (TripPlanUserPreferences) -> Any?,
) : (TripPlanUserPreferences, Continuation2) -> Any? {
    /**
     * The continuation is never used; the receiver's result is returned directly.
     */
    override fun invoke(prefs: TripPlanUserPreferences, continuation: Continuation2) =
        receiver(prefs)
}
