/*
 * Defines a boolean preference, defaulting to false, for whether the minimum pickup time popup was
 * seen.
 */
package app.pickup.prefs

import prefs.BooleanPreferenceKey as Preference

object PickupPrefs {
    val MIN_PICKUP_TIME_POPUP_SEEN = Preference.BooleanPreference("is_min_pickup_time_popup_seen", false)
}
