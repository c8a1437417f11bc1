/*
 * Base activity that injects its dependencies through the EnvironmentComponent only once, when its
 * context first becomes available.
 */
package com.cytadex.feature.environment;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_EnvironmentActivity extends CytadexComponentActivity {
    public boolean injected = false;

    public Hilt_EnvironmentActivity() {
        addOnContextAvailableListener(new EnvironmentActivityInjector(this));
    }

    @Override
    public final void inject() {
        // Returns early after the first call, so repeated context callbacks inject only once per
        // instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((EnvironmentComponent) generatedComponent()).injectActivity((EnvironmentActivity) this);
    }
}
