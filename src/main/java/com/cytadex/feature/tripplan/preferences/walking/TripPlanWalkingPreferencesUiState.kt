/*
 * Screen state in which a null field hides that section of the screen.
 */
package com.cytadex.feature.tripplan.preferences.walking

data class TripPlanWalkingPreferencesUiState(
    val isSlowWalkingOn: Boolean?,
    val maxWalkingTime: MaxWalkingTimeUiState?,
)
