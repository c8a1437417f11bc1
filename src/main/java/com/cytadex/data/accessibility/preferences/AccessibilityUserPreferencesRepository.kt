package com.cytadex.data.accessibility.preferences

import kotlinx.coroutines.flow.Flow

/** The user's stored accessibility choices. */
interface AccessibilityUserPreferencesRepository {
    /** The stored choices, then each change to them. */
    fun preferences(): Flow<AccessibilityUserPreferences>

    /** Stores what transform makes of the current choices; the change shows in [preferences]. */
    fun update(transform: (AccessibilityUserPreferences) -> AccessibilityUserPreferences)
}
