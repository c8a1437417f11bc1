/*
 * Opens the validation screen for one ticket and shows a barcode receipt that expires 90 seconds
 * later. It then checks the countdown, the formatted expiry field and the details dialog. The
 * countdown is checked against bounds instead of an exact value, because real time passes between
 * binding the receipt and reading the view. The looper clock is then moved past expiry to see the
 * countdown reach zero.
 */
package app.ticket.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.barcode.BarcodeFormat;
import com.cytadex.commons.view.CountDownView;
import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.TicketValidationActivity;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AndroidJUnit4.class)
public class TicketReceiptVisualFragmentTest {

    @Test
    public void theValidationScreenShowsABarcodeReceiptsCountdownToItsExpiryAndItsDetails() {
        Context context = ApplicationProvider.getApplicationContext();
        TicketId ticketId = new TicketId(new ServerId(7), "agency", "ticket-1", null);
        TicketValidationActivity activity = Robolectric.buildActivity(TicketValidationActivity.class,
                TicketValidationActivity.createStartIntent(context, ticketId.providerId, ticketId.key, ticketId)).setup().get();

        long expiryMillis = System.currentTimeMillis() + 90_000L;
        activity.showReceipt(new BarcodeTicketItem(ticketId, 0L, null, BarcodeFormat.QR_CODE, "TICKET-1", expiryMillis, "Zone 1, adult"));
        shadowOf(Looper.getMainLooper()).idle();
        // Time left now, rounded up to whole seconds: 89001 ms left gives (89001 + 999) / 1000 =
        // 90, and exactly 89000 ms gives 89.
        long secondsLeftAfterwards = (expiryMillis - System.currentTimeMillis() + 999L) / 1000L;

        // The countdown started from the time left when the receipt was bound: at most 90 s, at least what is left now.
        CountDownView countDown = activity.findViewById(R.id.timer_view);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        String[] minutesAndSeconds = countDown.getText().toString().split(":");
        // The text is read as minutes and seconds around a colon, so 01:30 counts as 1 * 60 + 30 =
        // 90 seconds.
        long secondsShown = Long.parseLong(minutesAndSeconds[0]) * 60L + Long.parseLong(minutesAndSeconds[1]);
        assertTrue(countDown.getText().toString(), secondsShown <= 90L && secondsShown >= secondsLeftAfterwards);
        TextView expiryDate = activity.findViewById(R.id.expire_date_value);
        // The expiry field joins two DateUtils renderings of the same time with a middle dot, each
        // made with its own flag value as passed here.
        assertEquals(DateUtils.formatDateTime(context, expiryMillis, 98330) + " · " + DateUtils.formatDateTime(context, expiryMillis, 2561),
                expiryDate.getText().toString());
        // Moving the looper clock 91 s, one second past the 90 s the receipt was given, lets the
        // countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("00:00", countDown.getText().toString());

        // The button opens a dialog fragment in the receipt fragment's child manager, and its
        // message argument holds the receipt's details text.
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TicketReceiptVisualFragment fragment = (TicketReceiptVisualFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ticket_receipt_content);
        DialogFragment details = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ticket_details");
        assertEquals("Zone 1, adult", details.requireArguments().getCharSequence("message").toString());
    }
}
