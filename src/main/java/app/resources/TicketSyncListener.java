/*
 * Attaches to tasks in two ways. As a completion listener it calls the owner's refresh for every
 * kind, whether the task succeeded or failed. As a success listener it reads an ActivationResult.
 * When the result's receipt carries a TicketId, it fetches that ticket through the owner and
 * passes the fetched result, on the computation executor, to a CallbackRouter given 12, the owner
 * and the id.
 */
package app.resources;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.CytadexExecutors;
import com.cytadex.ticketing.ticket.TicketId;

import app.events.CallbackRouter;
import app.talritix.ActivationResult;

import ticketreceipt.ReceiptResult;

public final class TicketSyncListener implements OnCompleteListener, OnSuccessListener {
    public final int kind;
    public final RequestDispatcher owner;
    public TicketSyncListener(RequestDispatcher requestDispatcher, int kind) {
        this.kind = kind;
        this.owner = requestDispatcher;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        RequestDispatcher requestDispatcher = this.owner;
        switch (kind) {
            case 0:
                requestDispatcher.refresh();
                return;
            default:
                requestDispatcher.refresh();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ReceiptResult receipt = ((ActivationResult) obj).receipt;
        TicketId ticketId;
        if (receipt != null) {
            ticketId = receipt.ticketId;
        } else {
            ticketId = null;
        }
        // A missing receipt and a receipt without a ticket id both stop here, with no fetch.
        if (ticketId == null) {
            return;
        }
        RequestDispatcher requestDispatcher = this.owner;
        requestDispatcher.fetchTicket(ticketId, false).addOnSuccessListener(CytadexExecutors.COMPUTATION, new CallbackRouter(12, requestDispatcher, ticketId));
    }
}
