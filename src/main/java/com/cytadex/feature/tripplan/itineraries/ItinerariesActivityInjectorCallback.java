package com.cytadex.feature.tripplan.itineraries;

import androidx.activity.ComponentActivity;

import contextaware.ContextReadyListener;

/**
 * Defers injection until the activity reports its context is ready.
 */
public final class ItinerariesActivityInjectorCallback implements ContextReadyListener {
    public final Hilt_ItinerariesActivity activity;

    public ItinerariesActivityInjectorCallback(Hilt_ItinerariesActivity hilt_ItinerariesActivity) {
        this.activity = hilt_ItinerariesActivity;
    }

    @Override
    public final void onContextReady(ComponentActivity componentActivity) {
        // Calls inject on Hilt_ItinerariesActivity directly, once per context-ready notification.
        this.activity.inject();
    }
}
