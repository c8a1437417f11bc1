/*
 * Screen that inflates one alert message from its layout and hands its positive and negative
 * buttons to click listeners built from this activity and the numbers 7 and 6.
 */
package com.cytadex.app.cmp.cytadex;

import android.os.Bundle;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.design.view.AlertMessageView;
import com.sanjuan.redtulum.R;

import actions.ActionClickListener;
import callbacks.IndexedClickListener;

import tracking.TrackedScreen;

@TrackedScreen
public class AdjustAdsPreferencesActivity extends CytadexAppActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreateReady(Bundle savedInstanceState) {
        super.onCreateReady(savedInstanceState);
        setContentViewWithWindowInsets(R.layout.adjust_ads_preferences_activity);

        // The layout must hold an alert_message view, or findViewById returns null and the
        // listener calls throw.
        AlertMessageView alertView = findViewById(R.id.alert_message);
        alertView.setPositiveButtonClickListener(new ActionClickListener(this, 7));
        alertView.setNegativeButtonClickListener(new IndexedClickListener(this, 6));
    }
}
