package paymentaccount;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cytadex.payment.account.PaymentAccountUpdateEmailActivity;

/**
 * The e-mail field's editor action: it submits the address, as the submit button does while it is
 * enabled.
 */
public final class PaymentEditorActionListener implements TextView.OnEditorActionListener {

    public final PaymentAccountUpdateEmailActivity activity;

    public PaymentEditorActionListener(PaymentAccountUpdateEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return activity.submitButton.isEnabled() && activity.submitButton.performClick();
    }
}
