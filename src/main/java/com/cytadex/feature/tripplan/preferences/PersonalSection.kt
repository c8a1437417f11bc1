/*
 * Holds the optional walking preferences and whether the accessibility preferences row shows.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.domain.tripplan.WalkingPreferences

internal data class PersonalSection(
    val walkingPreferences: WalkingPreferences?,
    val showAccessibilityPreferences: Boolean,
)
