package activation;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.ticket.TicketId;

import util.Preconditions2;

/** Activates the ticket with the option the user picked from the activation prompt. */
public final class ActivateOptionRequest extends ActivationRequestInfo {

    @NonNull
    public final String optionId;

    public ActivateOptionRequest(@NonNull TicketId ticketId, @NonNull String optionId) {
        super(ticketId);
        this.optionId = Preconditions2.checkNotNull(optionId, "optionId");
    }
}
