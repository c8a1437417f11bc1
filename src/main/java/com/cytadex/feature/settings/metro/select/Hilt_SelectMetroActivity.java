/*
 * Runs member injection for SelectMetroActivity once: the constructor registers a
 * context-available listener that calls inject, and the injected flag, set before the injector
 * call, makes later calls return early.
 */
package com.cytadex.feature.settings.metro.select;

import com.cytadex.core.components.CytadexComponentActivity;
import screens.ScreenInjector;

public abstract class Hilt_SelectMetroActivity extends CytadexComponentActivity {
    public boolean injected;

    @Override
    public final void inject() {
        if (this.injected) {
            return;
        }

        this.injected = true;
        ((ScreenInjector) this.generatedComponent()).injectSelectMetroActivity((SelectMetroActivity) this);
    }

    public Hilt_SelectMetroActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(context -> inject());
    }
}
