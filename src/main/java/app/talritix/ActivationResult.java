package app.talritix;

import com.cytadex.ticketing.activation.TicketActivation;

import ticketreceipt.ReceiptResult;

/**
 * What a ticket's activation gave: the ticket's receipt, or what the provider asks of the user
 * before it activates.
 */
public final class ActivationResult {

    public final ReceiptResult receipt;
    public final TicketActivation activation;

    public ActivationResult(ReceiptResult receipt, TicketActivation activation) {
        this.receipt = receipt;
        this.activation = activation;
    }
}
