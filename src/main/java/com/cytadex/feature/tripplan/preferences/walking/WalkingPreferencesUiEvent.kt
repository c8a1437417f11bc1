/*
 * Events the walking preferences screen emits: a new slow walking flag, or new max walking minutes
 * that may be null.
 */
package com.cytadex.feature.tripplan.preferences.walking

sealed interface WalkingPreferencesUiEvent {
    data class SetSlowWalking(val isSlowWalking: Boolean) : WalkingPreferencesUiEvent
    data class SetMaxWalkingMinutes(val maxWalkingMinutes: Int?) : WalkingPreferencesUiEvent
}
