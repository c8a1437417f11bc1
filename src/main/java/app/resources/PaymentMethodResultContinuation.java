/*
 * One class serves two unrelated callbacks, and the constructor decides which. The three-argument
 * form stores an Exception in payload for invoke, which reports success or failure to a
 * PaymentMethodManager listener. The two-argument form stores a TicketId for then, which schedules
 * a TicketActionCallable on the IO executor with the request context it receives. The shared
 * payload is cast to whatever the calling method expects, so an instance only works through the
 * method its constructor prepared it for.
 */
package app.resources;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.payment.account.paymentmethod.PaymentMethodManager;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.ticket.TicketId;

import app.talritix.TicketActionCallable;

import app.utils.Executable;

public final class PaymentMethodResultContinuation implements SuccessContinuation, Executable {
    public final boolean success;
    public final Object payload;
    public PaymentMethodResultContinuation(PaymentMethodManager paymentMethodManager, boolean success, Exception error) {
        this.success = success;
        this.payload = error;
    }

    @Override
    public final boolean invoke(Object obj) {
        Exception error = (Exception) this.payload;
        PaymentMethodManager.Listener listener = (PaymentMethodManager.Listener) obj;
        if (this.success) {
            listener.onSuccess();
            return true;
        }
        listener.onFailure(error);
        return true;
    }

    @Override
    public final Task then(Object obj) {
        TicketId ticketId = (TicketId) this.payload;
        RequestContext requestContext = (RequestContext) obj;
        return Tasks.call(CytadexExecutors.IO, new TicketActionCallable(requestContext, ticketId, this.success));
    }

    public PaymentMethodResultContinuation(TicketId ticketId, boolean success) {
        this.payload = ticketId;
        this.success = success;
    }
}
