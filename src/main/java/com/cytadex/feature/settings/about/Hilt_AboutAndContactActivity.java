/*
 * Activity base that injects its members once. The constructor registers a context-available
 * listener, and that listener later calls inject. inject casts the generated component and this
 * instance to their concrete types and hands the instance over.
 */
package com.cytadex.feature.settings.about;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_AboutAndContactActivity extends CytadexComponentActivity {

    /**
     * Set before injection starts, so any later call to inject returns without injecting again.
     */
    public boolean injected = false;

    public Hilt_AboutAndContactActivity() {
        addOnContextAvailableListener(new AboutActivityInjectListener(this));
    }

    /**
     * Injection entry point.
     */
    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            AboutAndContactComponent entryPoint = ((AboutAndContactComponent) generatedComponent());
            // The cast succeeds only when the concrete subclass is AboutAndContactActivity.
            AboutAndContactActivity cytadexActivity = (AboutAndContactActivity) this;
            /*Inject members into activity instance*/
            entryPoint.injectAboutAndContactActivity(cytadexActivity);
        }
    }
}
