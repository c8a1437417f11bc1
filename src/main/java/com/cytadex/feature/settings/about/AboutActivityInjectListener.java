/*
 * Routes the activity's context-available callback to its inject method, so injection runs once a
 * context exists rather than during construction.
 */
package com.cytadex.feature.settings.about;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class AboutActivityInjectListener implements OnContextAvailableListener {
    
    public final Hilt_AboutAndContactActivity activity;

    public AboutActivityInjectListener(Hilt_AboutAndContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeated callbacks do no harm because inject checks its own injected flag first.
        activity.inject();
    }
}
