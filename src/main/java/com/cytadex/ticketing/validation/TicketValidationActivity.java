/*
 * Shows a ticket's receipt on the validation screen. onCreate only sets the layout. A caller later
 * passes a ReceiptResult to showReceipt, which keeps it in the public receipt field. showReceipt
 * then asks the static visitor which fragment suits that receipt kind and places it in the
 * ticket_receipt_content container. createStartIntent builds the launch intent with its three
 * extras.
 */
package com.cytadex.ticketing.validation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cytadex.CytadexActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.receipt.wetech.WeTechReceiptData;
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment;
import com.sanjuan.redtulum.R;

import app.ticket.receipt.BarcodeTicketItem;
import app.ticket.receipt.TicketReceiptVisualFragment;
import ticketreceipt.ReceiptResult;

/**
 * A ticket's validation screen: it shows the ticket's receipt in ticket_receipt_content, in the
 * fragment of the receipt's kind.
 */
public class TicketValidationActivity extends CytadexActivity {

    /** The fragment of each receipt kind. */
    private static final ReceiptResult.Visitor<Fragment, RuntimeException> RECEIPT_FRAGMENTS = new ReceiptResult.Visitor<Fragment, RuntimeException>() {
        // Barcode receipts get the generic visual receipt fragment.
        @Override
        public Fragment visit(@NonNull BarcodeTicketItem item) {
            // Each visit builds a new fragment with no arguments, so the visitor holds no state
            // and one static instance serves every activity.
            return new TicketReceiptVisualFragment();
        }

        // WeTech receipts get their own receipt fragment.
        @Override
        public Fragment visitWeTechReceipt(@NonNull WeTechReceiptData receipt) {
            return new WeTechTicketReceiptFragment();
        }
    };

    /** The receipt shown, which the receipt fragment binds. */
    public ReceiptResult receipt;

    @NonNull
    public static Intent createStartIntent(@NonNull Context context, ServerId providerId, String agencyKey, TicketId ticketId) {
        // The extras go under the keys "providerId", "agencyKey" and "ticketId", so any reader
        // must use these same strings.
        return new Intent(context, TicketValidationActivity.class)
                .putExtra("providerId", providerId)
                .putExtra("agencyKey", agencyKey)
                .putExtra("ticketId", ticketId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithWindowInsets(R.layout.ticket_validation_activity);
    }

    /** Shows the ticket's receipt in its kind's fragment. */
    public void showReceipt(@NonNull ReceiptResult receipt) {
        // The receipt is stored before the fragment is created and committed, so it is already set
        // when the fragment attaches and reads it.
        this.receipt = receipt;
        Fragment fragment = receipt.accept(RECEIPT_FRAGMENTS);
        // If the visitor returns null, the container keeps whatever it showed before.
        if (fragment != null) {
            // replace removes any fragment already in the container, so calling showReceipt again
            // swaps in the new receipt's view. commit() schedules the change instead of running it
            // at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.ticket_receipt_content, fragment, null).commit();
        }
    }
}
