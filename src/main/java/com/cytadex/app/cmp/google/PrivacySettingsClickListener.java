/*
 * Click handler for the privacy settings fragment that starts the fragment's
 * personalization-change coroutine, but only while the fragment has a Cytadex activity.
 */
package com.cytadex.app.cmp.google;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwnerKt;

import com.cytadex.CytadexBaseComponentActivity;

import kotlinx.coroutines.g_2;

public final class PrivacySettingsClickListener implements View.OnClickListener {
    @NonNull
    public final GoogleCmpPrivacySettingsFragment fragment;

    public PrivacySettingsClickListener(@NonNull GoogleCmpPrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GoogleCmpPrivacySettingsFragment fragment = this.fragment;
        CytadexBaseComponentActivity activity = fragment.getCytadexActivity();
        // Without an activity the click is dropped.
        if (activity == null) return;

        // The block runs in the fragment's lifecycle scope, which is cancelled when the fragment's
        // lifecycle is destroyed.
        g_2.e(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new GoogleCmpPrivacySettingsFragment$onPersonalizationChangeClick$1(fragment, activity, null), 3);
    }
}
