package accountcontext;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;

import analytics.AnalyticsEvent;

/**
 * A payment context's part of a screen. Its registration button (com.cytadex.payment.contacts.DispatchingClickListener
 * kind 2) tracks the click and starts the purchase registration. No class in the first commit: written from that
 * caller, with only the member it calls.
 */
public class PaymentContextFragment extends CytadexFragment<CytadexActivity> {

    public PaymentContextFragment() {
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
