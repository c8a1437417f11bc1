/*
 * Removes the current payment account from the manager's shared preferences, clears its stored
 * authentication info and its analytics account id, and then broadcasts a deleted action. It
 * removes four of the five entries that SetPaymentAccountRunnable writes; lastAccountTypePref is
 * left in place.
 */
package c10;

import android.content.SharedPreferences;

import com.cytadex.commons.utils.CallableRunnable;

import analytics.UserAnalyticsProperties;
import logging.Logger;

/**
 * Deletes the current payment account from the preferences, clears its authentication info and broadcasts the deletion.
 */
public final class DeletePaymentAccountRunnable implements CallableRunnable {

    public final PaymentAccountManager manager;

    public DeletePaymentAccountRunnable(PaymentAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void runSafe() {
        Logger.debug("PaymentAccountManager", "deletePaymentAccount()");

        PaymentAccountManager manager = this.manager;
        SharedPreferences.Editor editor = manager.getPreferences().edit();
        // Account data is removed through its preference helper, while the other three entries are
        // removed directly by key on the same editor.
        PaymentAccountManager.accountDataPref.remove(editor);
        editor.remove(PaymentAccountManager.accountIdPref.key);
        editor.remove(PaymentAccountManager.hasAuthInfoPref.key);
        editor.remove(PaymentAccountManager.accountTypePref.key);
        // commit writes synchronously, so the preferences are already empty when the auth info is
        // reset and when receivers of the deleted broadcast read them.
        editor.commit();
        manager.authInfoStore.setAuthInfo(null);
        UserAnalyticsProperties.setPaymentAccountId(manager.context, null);
        manager.broadcast("com.cytadex.payment.account.action.deleted");
    }
}
