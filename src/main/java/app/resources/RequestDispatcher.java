package app.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.UserContext;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.request.RequestContext;

/**
 * The user's tickets manager, one for the app: ticket requests run in the signed-in user's request
 * context, and the screens that show tickets listen for its update broadcast. The ticket requests
 * themselves (fetching, activating, receipts) wait for the ticket model.
 */
public final class RequestDispatcher {

    /** Sent whenever the user's tickets change. */
    static final String ACTION_TICKETS_UPDATED = "com.cytadex.ticketing.action.updated";

    private static volatile RequestDispatcher instance;

    @NonNull
    public final Context context;

    private RequestDispatcher(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher(CytadexAppApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /** The request context of the signed-in user, whom the application serves as "user_context". */
    @NonNull
    public static RequestContext load(@NonNull Context context) {
        return new RequestContext(context, (UserContext) context.getApplicationContext().getSystemService("user_context"), null);
    }

    /** Tells every update listener that the tickets changed, so each loads them again. */
    public void refresh() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_TICKETS_UPDATED));
    }

    public static void registerUpdatesReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_TICKETS_UPDATED));
    }

    public static void unregisterUpdatesReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
