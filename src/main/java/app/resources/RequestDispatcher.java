package app.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import activation.ActivationRequestInfo;
import app.base.UserContext;
import app.talritix.ActivationResult;

import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.ticketing.ticket.TicketId;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.request.RequestContext;

import ticketreceipt.ReceiptResult;

/**
 * The user's tickets manager, one for the app: ticket requests run in the signed-in user's request
 * context, and the screens that show tickets listen for its update broadcast.
 */
public final class RequestDispatcher {

    /** Sent whenever the user's tickets change. */
    static final String ACTION_TICKETS_UPDATED = "com.cytadex.ticketing.action.updated";

    private static volatile RequestDispatcher instance;

    @NonNull
    public final Context context;

    /** Cancels the ticket requests sent since the last cancelRequests. */
    private CancellationTokenSource requests = new CancellationTokenSource();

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

    /** Ends the ticket requests sent so far: those still running end cancelled. */
    public void cancelRequests() {
        CancellationTokenSource sent = requests;
        requests = new CancellationTokenSource();
        sent.cancel();
    }

    /** Asks for the ticket again; with bypassCache, not from the tickets kept on the device. */
    @NonNull
    public Task<Ticket> fetchTicket(@NonNull TicketId ticketId, boolean bypassCache) {
        return send("ticket " + ticketId.id);
    }

    /** Asks for the ticket's receipt; with bypassCache, not from the receipts kept on the device. */
    @NonNull
    public Task<ReceiptResult> getTicketReceipt(@NonNull TicketId ticketId, boolean bypassCache) {
        return send("receipt of ticket " + ticketId.id);
    }

    /** Asks the ticket's provider to activate it, as the request info says. */
    @NonNull
    public Task<ActivationResult> activateTicketReceipt(@NonNull ActivationRequestInfo requestInfo, @NonNull Context context, String actionId) {
        return send("activation of ticket " + requestInfo.ticketId.id);
    }

    /**
     * The protocol holds no ticket, receipt or activation request, so no such request reaches a
     * server: each fails as it is sent. Its task is tied to the requests' cancellation.
     */
    @NonNull
    private <T> Task<T> send(@NonNull String what) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>(requests.getToken());
        result.trySetException(new UnsupportedOperationException("The protocol holds no request for the " + what));
        return result.getTask();
    }
}
