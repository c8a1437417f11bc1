/*
 * Base for payment screens: a screen closes when the user context data key changes, ignores
 * changes sent as data-manager change events, and passes every other key to the parent handler.
 */
package com.cytadex.payment;

import androidx.annotation.NonNull;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexApplication;
import com.cytadex.commons.appdata.AppDataManager;

public class CytadexPaymentActivity extends CytadexActivity {
    @Override
    public final void onDataChanged(Object sender, @NonNull String dataKey) {
        // A screen that is already closing ignores every change.
        if (isFinishing()) {
            return;
        }

        if (sender instanceof AppDataManager.ChangeEvent) {
            return;
        }

        // The payment screens depend on the user context, so they close once it changes
        if ("USER_CONTEXT".equals(dataKey)) {
            CytadexApplication.instance.registerListener(getActivityContext(), this);
            finish();
            return;
        }

        super.onDataChanged(sender, dataKey);
    }
}
