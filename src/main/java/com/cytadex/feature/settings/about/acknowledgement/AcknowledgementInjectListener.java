/*
 * A context-available listener shared by two activities. Index 0 triggers injection on a
 * Hilt_AcknowledgementActivity, and any other index triggers it on a
 * Hilt_ChangeMetroLanguageActivity.
 */
package com.cytadex.feature.settings.about.acknowledgement;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cytadex.core.components.CytadexComponentActivity;
import com.cytadex.feature.settings.language.Hilt_ChangeMetroLanguageActivity;

public final class AcknowledgementInjectListener implements OnContextAvailableListener {
    
    public final int index;
    public final CytadexComponentActivity activity;

    public AcknowledgementInjectListener(CytadexComponentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The activity is cast to the type its index implies. A mismatched pair throws
        // ClassCastException only when the context becomes available, not at construction.
        switch (this.index) {
            case 0:
                ((Hilt_AcknowledgementActivity) activity).inject();
                return;
            default:
                ((Hilt_ChangeMetroLanguageActivity) activity).inject();
                return;
        }
    }
}
