package activation;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.ticket.TicketId;

/** Activates the ticket, with the options the user gave, or none. */
public final class ActivateRequest extends ActivationRequestInfo {

    public final ActivationOptions options;

    public ActivateRequest(@NonNull TicketId ticketId, ActivationOptions options) {
        super(ticketId);
        this.options = options;
    }
}
