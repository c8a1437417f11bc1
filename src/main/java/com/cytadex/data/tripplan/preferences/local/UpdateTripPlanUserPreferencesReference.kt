/*
 * Adapts a one-argument function over TripPlanUserPreferences into a two-argument function that
 * also takes a Continuation, which it ignores, returning whatever the receiver returns.
 */
package com.cytadex.data.tripplan.preferences.local

import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import kotlin.coroutines.Continuation

class UpdateTripPlanUserPreferencesReference(
    private val receiver: (TripPlanUserPreferences) -> Any?,
) : (TripPlanUserPreferences, Continuation<Any?>) -> Any? {
    override fun invoke(prefs: TripPlanUserPreferences, continuation: Continuation<Any?>) =
        receiver(prefs)
}
