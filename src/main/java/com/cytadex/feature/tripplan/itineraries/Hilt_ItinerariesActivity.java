package com.cytadex.feature.tripplan.itineraries;

import com.cytadex.core.components.CytadexComponentActivity;

/** Base for ItinerariesActivity that runs injection once, when the activity's context is ready. */
public abstract class Hilt_ItinerariesActivity extends CytadexComponentActivity {
    public boolean injected = false;

    public Hilt_ItinerariesActivity() {
        addOnContextAvailableListener(new ItinerariesActivityInjectorCallback(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((ItinerariesInjector) generatedComponent()).injectActivity((ItinerariesActivity) this);
        }
    }
}
