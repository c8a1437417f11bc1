package com.cytadex.feature.environment;

import androidx.activity.ComponentActivity;

import activityhooks.ContextReadyListener;

/**
 * Runs the host's injection once its context is ready. Repeat calls are absorbed by the injected
 * flag.
 */
public final class EnvironmentActivityInjector implements ContextReadyListener {
    public final Hilt_EnvironmentActivity host;

    public EnvironmentActivityInjector(Hilt_EnvironmentActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextReady(ComponentActivity ctx) {
        this.host.inject();
    }
}
