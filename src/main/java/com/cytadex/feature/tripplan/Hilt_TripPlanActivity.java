package com.cytadex.feature.tripplan;

import com.cytadex.core.components.CytadexComponentActivity;

/** Base for TripPlanActivity that runs injection once, when the activity's context is ready. */
public abstract class Hilt_TripPlanActivity extends CytadexComponentActivity {
    public boolean injected = false;

    public Hilt_TripPlanActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((TripPlanActivityInjector) generatedComponent()).injectActivity((TripPlanActivity) this);
        }
    }
}
