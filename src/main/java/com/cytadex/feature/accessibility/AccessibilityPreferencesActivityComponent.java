/*
 * Declares the single method that injects dependencies into an AccessibilityPreferencesActivity.
 */
package com.cytadex.feature.accessibility;

public interface AccessibilityPreferencesActivityComponent {
    void injectActivity(AccessibilityPreferencesActivity accessibilityPreferencesActivity);
}
