package com.cytadex.feature.tripplan.preferences;

import androidx.activity.ComponentActivity;

import contextlisteners.ContextAvailableListener;

public final class ActivityInjectListener implements ContextAvailableListener {
    public final Hilt_TripPlanPreferencesActivity activity;

    public ActivityInjectListener(Hilt_TripPlanPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(ComponentActivity context) {
        this.activity.inject();
    }
}
