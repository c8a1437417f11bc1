/*
 * Activity base that injects itself once its context is available. The constructor registers an
 * AcknowledgementInjectListener with index 0, which calls inject. inject passes this instance to
 * the generated AcknowledgementComponent.
 */
package com.cytadex.feature.settings.about.acknowledgement;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_AcknowledgementActivity extends CytadexComponentActivity {

    public boolean injected = false;

    public Hilt_AcknowledgementActivity() {
        addOnContextAvailableListener(new AcknowledgementInjectListener(this, 0));
    }

    /**
     * Injection entry point.
     */
    @Override
    public final void inject() {
        // The flag turns later calls into no-ops, so members are injected once per instance. The
        // cast below requires the subclass to be AcknowledgementActivity.
        if (!injected) {
            injected = true;
            AcknowledgementComponent entryPoint = ((AcknowledgementComponent) generatedComponent());
            AcknowledgementActivity cytadexActivity = (AcknowledgementActivity) this;
            /*Inject members into activity instance*/
            entryPoint.injectAcknowledgementActivity(cytadexActivity);
        }
    }
}
