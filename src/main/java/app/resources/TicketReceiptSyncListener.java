/*
 * On a successful task, asks TicketReceiptSyncManager to sync receipts for the owner's context,
 * but only when the result reports that receipts changed. Kind chooses the result type: 0 expects
 * a TicketStatusResult and any other value a TicketSyncResult. Passing the other type fails the
 * cast, and a result with no changed receipts does nothing.
 */
package app.resources;

import com.google.android.gms.tasks.OnSuccessListener;
import com.cytadex.ticketing.validation.receipt.offline.TicketReceiptSyncManager;

import app.talritix.TicketStatusResult;
import app.talritix.TicketSyncResult;

public final class TicketReceiptSyncListener implements OnSuccessListener {
    public final int kind;
    public final RequestDispatcher owner;
    public TicketReceiptSyncListener(RequestDispatcher requestDispatcher, int kind) {
        this.kind = kind;
        this.owner = requestDispatcher;
    }

    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        RequestDispatcher requestDispatcher = this.owner;
        switch (kind) {
            case 0:
                if (((TicketStatusResult) obj).receiptsChanged) {
                    TicketReceiptSyncManager.requestSync(requestDispatcher.context);
                    return;
                }
                return;
            default:
                if (((TicketSyncResult) obj).receiptsChanged) {
                    TicketReceiptSyncManager.requestSync(requestDispatcher.context);
                    return;
                }
                return;
        }
    }
}
