package dispatch;

import android.view.View;

import app.ticket.receipt.TicketReceiptVisualFragment;

/** A click of the kind given, on its target. Kind 21: the visual ticket receipt's button shows the receipt's details. */
public final class ViewClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TicketReceiptVisualFragment fragment = (TicketReceiptVisualFragment) target;
        fragment.showTicketDetails(fragment.receipt);
    }
}
