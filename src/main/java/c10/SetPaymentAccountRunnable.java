/*
 * Records a newly connected payment account. The auth info is saved through the manager's store
 * when one is present, and the account data, id, auth-info flag, current type and last type are
 * written into the manager's preferences. The account id is then published to analytics and a
 * created action is broadcast. Its preference keys match the ones DeletePaymentAccountRunnable
 * removes, except for lastAccountTypePref.
 */
package c10;

import android.content.SharedPreferences;

import com.cytadex.auth.model.AuthenticationInfo;
import com.cytadex.commons.utils.CallableRunnable;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.AccountType;

import analytics.UserAnalyticsProperties;
import logging.Logger;

/**
 * A {@link CallableRunnable} that sets the current payment account in the preferences
 */
public final class SetPaymentAccountRunnable implements CallableRunnable {

    public final PaymentAccountManager manager;

    public final AccountConnectInfo accountConnectInfo;

    public SetPaymentAccountRunnable(PaymentAccountManager manager, AccountConnectInfo accountConnectInfo) {
        this.manager = manager;
        this.accountConnectInfo = accountConnectInfo;
    }

    @Override
    public final void runSafe() {
        Logger.debug("PaymentAccountManager", "setPaymentAccount: accountConnectInfo=%s", accountConnectInfo);

        // All three values are read before anything is written, and accountConnectInfo must be
        // non-null here or the first read throws.
        AuthenticationInfo authInfo = accountConnectInfo.authInfo;
        AccountType accountType = accountConnectInfo.accountType;
        String accountId = accountConnectInfo.accountId;

        PaymentAccountManager manager = this.manager;
        // Auth info is stored only when present; its success flag is logged but does not stop the
        // preference writes below.
        if (authInfo != null) {
            boolean isSuccess = manager.authInfoStore.setAuthInfo(authInfo);
            Logger.debug("PaymentAccountManager", "setPaymentAccountAuthInfo: isSuccess=%s", isSuccess);
        }
        SharedPreferences.Editor editor = manager.getPreferences().edit();
        PaymentAccountManager.accountDataPref.set(editor, accountConnectInfo.accountData);
        PaymentAccountManager.accountIdPref.set(editor, accountId);
        // The flag is written on every call, so an account without auth info stores false rather
        // than keeping the previous account's true.
        editor.putBoolean(PaymentAccountManager.hasAuthInfoPref.key, authInfo != null);
        PaymentAccountManager.accountTypePref.set(editor, accountType);
        // Current and last account type receive the same value, but only the current one is
        // removed on deletion, so the last type persists after the account is gone.
        PaymentAccountManager.lastAccountTypePref.set(editor, accountType);
        // commit is synchronous, so the preferences already hold the new account when the
        // analytics update runs and created-broadcast receivers read them.
        editor.commit();
        UserAnalyticsProperties.setPaymentAccountId(manager.context, accountId);
        manager.broadcast("com.cytadex.payment.account.action.created");
    }
}
