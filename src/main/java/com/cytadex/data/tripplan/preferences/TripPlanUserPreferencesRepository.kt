package com.cytadex.data.tripplan.preferences

import kotlinx.coroutines.flow.Flow

/** The user's stored trip plan choices. */
interface TripPlanUserPreferencesRepository {
    /** The stored preferences, then each change to them. */
    val preferences: Flow<TripPlanUserPreferences>

    /** Stores what transform makes of the current preferences; the change shows in [preferences]. */
    fun update(transform: (TripPlanUserPreferences) -> TripPlanUserPreferences)
}
