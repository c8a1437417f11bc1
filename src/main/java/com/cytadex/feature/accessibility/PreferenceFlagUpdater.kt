/*
 * Acts as a reusable update function. Given an `AccessibilityUserPreferences` value, it returns a
 * `copy` whose train assistance flag is set to the constructor's fixed value, with the other
 * fields carried over.
 */
package com.cytadex.feature.accessibility

import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences as AccessibilityPreferencesState

class PreferenceFlagUpdater(
    private val trainAssistanceFlag: Boolean
) : Function1<AccessibilityPreferencesState, AccessibilityPreferencesState> {
    override fun invoke(
        preferences: AccessibilityPreferencesState,
    ): AccessibilityPreferencesState {
        return preferences.copy(isTrainAssistanceOn = trainAssistanceFlag)
    }
}
