/*
 * Builds a preferences transform that returns the given state copied with only the micro-mobility
 * hiding flag changed to the value captured at construction, so callers can apply it to any state.
 */
package com.cytadex.feature.accessibility

import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences as AccessibilityPreferencesState

/**
 * A function that replaces [AccessibilityPreferencesState.isHideMicroMobilityOn].
 */
internal class SetHideMicroMobilityFunction(
    private val isHideMicroMobilityOn: Boolean,
) : (AccessibilityPreferencesState) -> AccessibilityPreferencesState {
    override fun invoke(state: AccessibilityPreferencesState): AccessibilityPreferencesState {
        return state.copy(isHideMicroMobilityOn = isHideMicroMobilityOn)
    }
}
