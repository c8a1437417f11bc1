package ticketreceipt;

import android.view.View;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cytadex.CytadexFragment;
import com.cytadex.ticketing.validation.TicketValidationActivity;

import dialogs.AlertDialogFactory;

/**
 * The base of a receipt kind's fragment in the ticket's validation screen: once its view is ready,
 * it binds the screen's receipt, which must be of the kind's class. The receipt's details show in a
 * dialog.
 */
public abstract class TicketReceiptFragment<T extends ReceiptResult> extends CytadexFragment<TicketValidationActivity> implements AlertDialogFactory.Listener {

    @NonNull
    public final Class<T> receiptClass;

    /** The receipt bound, once the view is made. */
    public T receipt;

    public TicketReceiptFragment(@NonNull Class<T> receiptClass) {
        super(TicketValidationActivity.class);
        this.receiptClass = receiptClass;
    }

    /** The receipt's details, which the details dialog shows. */
    public abstract CharSequence getDetailsText(@NonNull T receipt);

    /** Shows the receipt in the fragment's views. */
    public abstract void bindTicket(@NonNull View root, @NonNull T receipt);

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        receipt = receiptClass.cast(requireCytadexActivity().receipt);
        bindTicket(view, receipt);
    }

    public void showTicketDetails(@NonNull T receipt) {
        new AlertDialogFactory.AlertDialogBuilder(requireContext())
                .setMessage(getDetailsText(receipt))
                .setPositiveButton(android.R.string.ok)
                .setTag("ticket_details")
                .build()
                .show(getChildFragmentManager(), "ticket_details");
    }

    /** The details dialog needs no answer; a receipt kind hears its own dialogs' buttons. */
    @Override
    public boolean onAlertDialogButtonClicked(String tag, int which, @NonNull Bundle args) {
        return false;
    }

    @Override
    public void onAlertDialogCancelled(String tag, @NonNull Bundle args) {
    }

    @Override
    public void onAlertDialogDismissed(String tag, @NonNull Bundle args) {
    }
}
