package com.cytadex.feature.settings.about;

import androidx.activity.ComponentActivity;

import listener.ContextAvailableListener;

public final class AboutActivityInjectListener implements ContextAvailableListener {
    
    public final Hilt_AboutAndContactActivity activity;

    public AboutActivityInjectListener(Hilt_AboutAndContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(ComponentActivity context) {
        // Repeat callbacks inject only once, because inject() checks its own flag.
        activity.inject();
    }
}
