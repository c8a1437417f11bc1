package micromobility;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.request.RequestContext;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.sanjuan.redtulum.R;

import app.base.UserContext;
import app.dispatch3.MicroMobilityHistoryWalletRequest;
import app.dispatch3.MicroMobilityWalletResponse;
import app.dispatch3.UserWalletRequest;
import app.dispatch3.UserWalletResponse;
import crash.CrashReporter;
import logging.Logger;
import wallet.UserWallet;

/**
 * The user's micro-mobility rides, one manager for the app, made by the Application at its start:
 * the current rides of the wallet and the ride history, each from the app server in the signed-in
 * user's request context, or from the rides last stored when the server can't be reached.
 */
public final class MicroMobilityManager {

    private static volatile MicroMobilityManager instance;

    @NonNull
    public final Context context;

    private MicroMobilityManager(@NonNull Context context) {
        this.context = context;
    }

    /** Makes the app's manager; the Application calls it once as it starts. */
    public static void create(@NonNull CytadexApplication application) {
        instance = new MicroMobilityManager(application);
    }

    @NonNull
    public static MicroMobilityManager get() {
        return instance;
    }

    /** A failed wallet load is left as a breadcrumb for the crash report. */
    public static void onError(@NonNull Exception error) {
        CrashReporter.getInstance().log("MicroMobilityManager failure: " + error);
    }

    /**
     * The configuration of the manager's server calls and of a purchase, which resolves against it:
     * the signed-in user's request context. Loads the user first, so it runs off the main thread.
     */
    @NonNull
    public RequestContext getConfiguration() throws Exception {
        UserContext userContext = ((CytadexApplication) context).appDataManager.getPart("USER_CONTEXT");
        return new RequestContext(context, userContext, null);
    }

    /** The user's current rides: reserved, pending, active or paused. */
    @NonNull
    public Task<UserWallet> getMicroMobilityUserWallet() {
        return Tasks.call(CytadexExecutors.IO, () -> {
            UserWalletRequest request = new UserWalletRequest(getConfiguration(), R.string.server_path_app_server_url,
                    R.string.api_path_micro_mobility_user_wallet, true, UserWalletResponse.class);
            return request.execute().walletItems;
        }).addOnFailureListener(e -> Logger.error("MicroMobilityManager", e, "getMicroMobilityUserWallet error"));
    }

    /** The user's past rides, the ride history. */
    @NonNull
    public Task<UserWallet> load() {
        return Tasks.call(CytadexExecutors.IO, () -> {
            MicroMobilityHistoryWalletRequest request = new MicroMobilityHistoryWalletRequest(getConfiguration(),
                    R.string.server_path_app_server_url, R.string.api_path_micro_mobility_history_user_wallet, true,
                    MicroMobilityWalletResponse.class);
            return request.execute().wallet;
        }).addOnFailureListener(e -> Logger.error("MicroMobilityManager", e, "getMicroMobilityHistoryUserWallet error"));
    }
}
