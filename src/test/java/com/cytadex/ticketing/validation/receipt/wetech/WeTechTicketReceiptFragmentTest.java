/*
 * Opens the ticket validation screen under Robolectric, gives it a receipt and checks how the
 * screen reacts to the receipt's expiration time. A receipt that expires an hour from now shows
 * the active status, the code line formatted with PNR-1, and a visible activate button labelled
 * with the receipt's own text, while the secondary action stays hidden. A receipt that expired a
 * second ago makes the activity finish.
 */
package com.cytadex.ticketing.validation.receipt.wetech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.TicketValidationActivity;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class WeTechTicketReceiptFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final TicketId ticketId = new TicketId(new ServerId(7), "agency", "ticket-1", null);

    /**
     * Builds and sets up the activity for ticketId, shows a receipt where only the codes, the
     * button label and the given expiration are set, then idles the main looper so posted work
     * runs before the caller's assertions.
     */
    private TicketValidationActivity showReceipt(Long expirationTime) {
        TicketValidationActivity activity = Robolectric.buildActivity(TicketValidationActivity.class,
                TicketValidationActivity.createStartIntent(context, ticketId.providerId, ticketId.key, ticketId)).setup().get();
        activity.showReceipt(new WeTechReceiptData(ticketId, 0L, null, "PNR-1", null, "PNR-1", null, expirationTime,
                null, null, "Show code", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aReceiptValidUntilLaterShowsItIsActiveWithItsCodeAndActivateLabel() {
        TicketValidationActivity activity = showReceipt(System.currentTimeMillis() + 3_600_000L);

        assertEquals(context.getString(R.string.payment_wetech_active), ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals(context.getString(R.string.payment_wetech_pnc_code, "PNR-1"), ((TextView) activity.findViewById(R.id.pnr_code)).getText().toString());
        Button activate = activity.findViewById(R.id.activate_button);
        assertEquals(View.VISIBLE, activate.getVisibility());
        assertEquals("Show code", activate.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.secondary_action).getVisibility());
    }

    @Test
    public void anExpiredReceiptClosesTheScreen() {
        // One second in the past, so the receipt is already expired when it is shown.
        TicketValidationActivity activity = showReceipt(System.currentTimeMillis() - 1_000L);

        assertTrue(activity.isFinishing());
    }
}
