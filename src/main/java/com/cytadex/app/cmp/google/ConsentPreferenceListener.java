/*
 * Watches shared preferences for changes to the stored IAB TCF or GPP consent string and, for
 * those two keys only, posts to CmpManager's consent-changed value.
 */
package com.cytadex.app.cmp.google;

import android.content.SharedPreferences;

import com.cytadex.app.cmp.CmpManager;

import kotlin.Unit;

import logging.Logger;

public final class ConsentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Android passes a null key when preferences are cleared, and that case is ignored.
        if (key == null) {
            return;
        }

        switch (key) {
            case "IABTCF_TCString":
            case "IABGPP_HDR_GppString": {
                Logger.debug("GoogleCmpProvider", "onSharedPreferenceChanged: " + key);
                CmpManager.getInstance().getConsentChanged().postValue(Unit.INSTANCE);

                break;
            }
        }
    }
}
