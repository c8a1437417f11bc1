/*
 * Triggers the host activity's injection once a context is available. The host registers this
 * listener in its constructor, and its inject method ignores repeat calls.
 */
package com.cytadex.feature.environment;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class EnvironmentActivityInjector implements OnContextAvailableListener {
    public final Hilt_EnvironmentActivity host;

    public EnvironmentActivityInjector(Hilt_EnvironmentActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context ctx) {
        this.host.inject();
    }
}
