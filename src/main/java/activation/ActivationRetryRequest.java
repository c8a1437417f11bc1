package activation;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.ticket.TicketId;

/** Activates the ticket again, once the user confirmed the provider's instructions. */
public final class ActivationRetryRequest extends ActivationRequestInfo {

    public ActivationRetryRequest(@NonNull TicketId ticketId) {
        super(ticketId);
    }
}
