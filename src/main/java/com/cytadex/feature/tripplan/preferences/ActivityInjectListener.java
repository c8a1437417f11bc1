/*
 * Connects the activity's context-available callback to its inject method, so that member
 * injection runs once the activity has a context.
 */
package com.cytadex.feature.tripplan.preferences;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityInjectListener implements OnContextAvailableListener {
    public final Hilt_TripPlanPreferencesActivity activity;

    public ActivityInjectListener(Hilt_TripPlanPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Calling this again does no harm, because inject returns early after its first run.
        this.activity.inject();
    }
}
