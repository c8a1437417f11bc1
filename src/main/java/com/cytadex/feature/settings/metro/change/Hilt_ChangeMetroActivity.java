/*
 * Runs member injection once per activity instance, triggered when the activity's context becomes
 * available.
 */
package com.cytadex.feature.settings.metro.change;

import com.cytadex.core.components.CytadexComponentActivity;

import base.BaseActivityInjector;

public abstract class Hilt_ChangeMetroActivity extends CytadexComponentActivity {
    public boolean injected = false;

    public Hilt_ChangeMetroActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final void inject() {
        // This guard stops a second context-available callback, or a direct call, from injecting
        // twice.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((BaseActivityInjector) generatedComponent()).injectActivity((ChangeMetroActivity) this);
    }
}
