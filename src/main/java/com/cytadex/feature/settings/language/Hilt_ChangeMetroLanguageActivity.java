/*
 * Injects dependencies into ChangeMetroLanguageActivity through its generated component, at most
 * once per instance.
 */
package com.cytadex.feature.settings.language;

import com.cytadex.core.components.CytadexComponentActivity;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementInjectListener;

public abstract class Hilt_ChangeMetroLanguageActivity extends CytadexComponentActivity {

    public boolean injected = false;

    public Hilt_ChangeMetroLanguageActivity() {
        addOnContextAvailableListener(new AcknowledgementInjectListener(this, 1));
    }

    @Override
    public final void inject() {
        // The injected flag turns repeat calls into no-ops, and the cast requires this instance to
        // be a ChangeMetroLanguageActivity.
        if (!injected) {
            injected = true;
            ((ChangeMetroLanguageComponent) generatedComponent()).inject((ChangeMetroLanguageActivity) this);
        }
    }
}
