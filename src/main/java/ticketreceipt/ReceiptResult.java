package ticketreceipt;

import androidx.annotation.NonNull;

import app.ticket.receipt.BarcodeTicketItem;

import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.receipt.wetech.WeTechReceiptData;

import util.Preconditions2;

/**
 * A ticket's receipt, as its receipt screen shows it: the ticket, when it was bought and its
 * transfer text. Each kind of receipt hands itself to the visitor's member for that kind.
 */
public abstract class ReceiptResult {

    public interface Visitor<R, E extends Exception> {
        R visit(@NonNull BarcodeTicketItem item) throws E;

        R visitWeTechReceipt(@NonNull WeTechReceiptData receipt) throws E;
    }

    @NonNull
    public final TicketId ticketId;
    public final long purchaseTime;
    public final String transferText;

    public ReceiptResult(@NonNull TicketId ticketId, long purchaseTime, String transferText) {
        this.ticketId = Preconditions2.checkNotNull(ticketId, "ticketId");
        this.purchaseTime = purchaseTime;
        this.transferText = transferText;
    }

    public abstract <R, E extends Exception> R accept(@NonNull Visitor<R, E> visitor) throws E;
}
