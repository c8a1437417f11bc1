/*
 * Builds a preferences transform that copies the given state and overwrites only the
 * accessible-route trip-planning flag with the value captured at construction. Because the value
 * is fixed per instance, applying the same instance repeatedly always yields the same flag.
 */
package com.cytadex.feature.accessibility

import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences as AccessibilityPreferencesState

/**
 * A function that replaces [AccessibilityPreferencesState.isTripPlanAccessibleRouteOn].
 */
internal class SetTripPlanAccessibleRouteFunction(
    private val isTripPlanAccessibleRouteOn: Boolean,
) : (AccessibilityPreferencesState) -> AccessibilityPreferencesState {
    override fun invoke(state: AccessibilityPreferencesState): AccessibilityPreferencesState {
        return state.copy(isTripPlanAccessibleRouteOn = isTripPlanAccessibleRouteOn)
    }
}
