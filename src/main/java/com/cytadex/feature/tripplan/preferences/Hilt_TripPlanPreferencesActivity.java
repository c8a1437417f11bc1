/*
 * Sets up dependency injection for the preferences activity. The constructor registers an
 * ActivityInjectListener. Once the context is available, inject casts the generated component to
 * TripPlanPreferencesInjector and passes it this activity.
 */
package com.cytadex.feature.tripplan.preferences;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_TripPlanPreferencesActivity extends CytadexComponentActivity {
    public boolean injected = false;

    public Hilt_TripPlanPreferencesActivity() {
        addOnContextAvailableListener(new ActivityInjectListener(this));
    }

    @Override
    public final void inject() {
        // The flag limits injection to at most once per instance, even if inject is called again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((TripPlanPreferencesInjector) generatedComponent()).injectActivity((TripPlanPreferencesActivity) this);
    }
}
