package accountregistration;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;

import analytics.AnalyticsEvent;

/**
 * A payment context's registration entry. Its button (com.cytadex.payment.contacts.DispatchingClickListener
 * kind 1) tracks the click and starts the purchase registration through {@link #registrationLauncher}.
 * No class in the first commit: written from that caller, with only the members it calls.
 */
public class PaymentRegistrationFragment extends CytadexFragment<CytadexActivity> {

    /** Starts the registration screen; no caller reads its result. */
    public final ActivityResultLauncher<Intent> registrationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    public PaymentRegistrationFragment() {
        super(CytadexActivity.class);
    }

    /** Submits the registration button's click with the payment context and its status. */
    public void trackRegistrationClick(String paymentContext, PaymentAccountContextStatus status) {
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "register_clicked");
        builder.put(AnalyticsAttributeKey.PAYMENT_CONTEXT, paymentContext);
        builder.put(AnalyticsAttributeKey.STATUS, status);
        submit(builder.build());
    }
}
