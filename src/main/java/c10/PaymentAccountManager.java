package c10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.payment.account.auth.PaymentAccountAuthManager;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PaymentAccountContext;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.registration.AccountType;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's one payment account: its id, type and auth state in the preferences, its auth token
 * through {@link #authInfoStore}, the last loaded account, and the local broadcasts that tell
 * screens when it is created, deleted or updated.
 */
public final class PaymentAccountManager {

    public static final String ACTION_CREATED = "com.cytadex.payment.account.action.created";
    public static final String ACTION_DELETED = "com.cytadex.payment.account.action.deleted";
    public static final String ACTION_UPDATED = "com.cytadex.payment.account.action.updated";

    public static final Pref<String> accountDataPref = new Pref<>("account_data");
    public static final Pref<String> accountIdPref = new Pref<>("account_id");
    public static final Pref<Boolean> hasAuthInfoPref = new Pref<>("has_auth_info");
    public static final Pref<AccountType> accountTypePref = new Pref<>("account_type");
    public static final Pref<AccountType> lastAccountTypePref = new Pref<>("last_account_type");

    /** Accepts the account types whose requests carry the account's auth token. */
    public static final StateFilter AUTH_REQUIRED_FILTER = state -> state == AccountType.REGULAR;

    private static volatile PaymentAccountManager instance;

    @NonNull
    public final CytadexAppApplication context;

    @NonNull
    public final PaymentAccountAuthManager authInfoStore;

    /** The last account loaded, or null when none is loaded or it was invalidated. */
    public final AtomicReference<PaymentAccount> account = new AtomicReference<>();

    private PaymentAccountManager(@NonNull CytadexAppApplication context) {
        this.context = context;
        this.authInfoStore = new PaymentAccountAuthManager(context, (ThreadPoolExecutor) CytadexExecutors.IO);
    }

    @NonNull
    public static PaymentAccountManager getInstance() {
        if (instance == null) {
            synchronized (PaymentAccountManager.class) {
                if (instance == null) {
                    instance = new PaymentAccountManager(CytadexAppApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @NonNull
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("payment_account", Context.MODE_PRIVATE);
    }

    public boolean hasPaymentAccount() {
        return getPaymentAccountId() != null;
    }

    @Nullable
    public String getPaymentAccountId() {
        return getPreferences().getString(accountIdPref.key, null);
    }

    @Nullable
    public AccountType getAccountType() {
        String name = getPreferences().getString(accountTypePref.key, null);
        return name != null ? AccountType.valueOf(name) : null;
    }

    /** The state that {@link #AUTH_REQUIRED_FILTER} judges: the account's type, null without one. */
    @Nullable
    public AccountType getAccountState() {
        return getAccountType();
    }

    /** Whether the account holds auth info, which its last registration step stored. */
    public boolean isLoggedIn() {
        return hasPaymentAccount() && getPreferences().getBoolean(hasAuthInfoPref.key, false);
    }

    public boolean isAvailable() {
        return hasPaymentAccount();
    }

    /** Whether the last loaded account is blacklisted in any payment context. */
    public boolean isBlocked() {
        PaymentAccount paymentAccount = account.get();
        if (paymentAccount == null) {
            return false;
        }
        for (PaymentAccountContext accountContext : paymentAccount.paymentAccountContexts) {
            if (accountContext.paymentContextStatus == PaymentAccountContextStatus.BLACKLIST) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account, null when there is none. The protocol holds no request that reads the account
     * from the server, so this gives the account last loaded into {@link #account}.
     */
    @NonNull
    public Task<PaymentAccount> getPaymentAccount(boolean forceRefresh) {
        if (!hasPaymentAccount()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(account.get());
    }

    /** Drops the loaded account, so the next load reads it again, and tells the screens. */
    public void refresh() {
        account.set(null);
        broadcast(ACTION_UPDATED);
    }

    public void notifyLoggedIn() {
        broadcast(ACTION_UPDATED);
    }

    public void broadcast(@NonNull String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** Registers for the account's creation, deletion and updates. */
    public static void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_CREATED);
        filter.addAction(ACTION_DELETED);
        filter.addAction(ACTION_UPDATED);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** Registers for updates of the existing account only. */
    public static void registerRefreshReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_UPDATED));
    }

    public static void unregisterRefreshReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public interface StateFilter {
        boolean accept(@Nullable AccountType state);
    }

    /** A preference entry of the account: its key and how a value is written and removed. */
    public static final class Pref<T> {
        @NonNull
        public final String key;

        Pref(@NonNull String key) {
            this.key = key;
        }

        public void set(@NonNull SharedPreferences.Editor editor, @Nullable T value) {
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Enum) {
                editor.putString(key, ((Enum<?>) value).name());
            } else {
                editor.putString(key, value.toString());
            }
        }

        public void remove(@NonNull SharedPreferences.Editor editor) {
            editor.remove(key);
        }
    }
}
