package com.cytadex.app.taxi.providers;

import android.content.Context;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.common.util.ContextUtilsKtKt;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;

/** Whether a taxi provider's entry shows under its visibility rule. */
public final class TaxiAvailability {
    private TaxiAvailability() {
    }

    /** A null rule hides the entry; the account may be null when it failed to load. */
    public static boolean isAvailable(Context context, TaxiProvider provider, TaxiVisibility visibility,
            PaymentAccount paymentAccount, LatLonE6 location) {
        if (visibility == null) {
            return false;
        }
        switch (visibility) {
            case ALWAYS:
                return true;
            case NOT_INSTALLED:
                return !ContextUtilsKtKt.isPackageInstalled(context, provider.appInfo.packageName);
            default:
                return PaymentAccount.hasContextStatus(paymentAccount, provider.paymentContext, PaymentAccountContextStatus.CONNECTED);
        }
    }
}
