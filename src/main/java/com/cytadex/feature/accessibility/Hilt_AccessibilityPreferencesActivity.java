/*
 * Injects AccessibilityPreferencesActivity's fields once, when a context becomes available; the
 * injected flag turns repeat calls into no-ops, and both casts fail unless component and subclass
 * match.
 */
package com.cytadex.feature.accessibility;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_AccessibilityPreferencesActivity extends CytadexComponentActivity {

    public boolean injected = false;

    public Hilt_AccessibilityPreferencesActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((AccessibilityPreferencesActivityComponent) generatedComponent()).injectActivity((AccessibilityPreferencesActivity) this);
        }
    }
}
