/*
 * Bridges the activity's context-available callback to injection: when a context becomes
 * available, it calls inject on the Hilt_ItinerariesActivity captured at construction.
 */
package com.cytadex.feature.tripplan.itineraries;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ItinerariesActivityInjectorCallback implements OnContextAvailableListener {
    public final Hilt_ItinerariesActivity activity;

    public ItinerariesActivityInjectorCallback(Hilt_ItinerariesActivity hilt_ItinerariesActivity) {
        this.activity = hilt_ItinerariesActivity;
    }

    @Override
    public final void onContextAvailable(Context componentActivity) {
        // The context argument does not matter here, because any notification triggers inject on
        // the stored activity.
        this.activity.inject();
    }
}
