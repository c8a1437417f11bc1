package activation;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.ticket.TicketId;

import util.Preconditions2;

/**
 * What a ticket's activation asks of its provider: the ticket, and in each kind of request what the
 * user chose for it.
 */
public abstract class ActivationRequestInfo {

    @NonNull
    public final TicketId ticketId;

    public ActivationRequestInfo(@NonNull TicketId ticketId) {
        this.ticketId = Preconditions2.checkNotNull(ticketId, "ticketId");
    }
}
