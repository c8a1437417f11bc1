/*
 * Wires the two actions of a promotion banner to a MotBannerController. Add-payment starts the
 * controller's flow for the payment account given at construction. Dismiss only submits a
 * BUTTON_CLICK analytics event through the controller.
 */
package app.mot;

import analytics.AnalyticsEvent;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.view.PromotionBannerView;

/**
 * An implementation of {@link com.cytadex.view.PromotionBannerView.OnBannerActionListener} that handles
 * the clicks on the MOT banner.
 */
public final class MotBannerListener implements PromotionBannerView.OnBannerActionListener {

    @NonNull
    public final MotBannerController controller;
    @NonNull
    public final PaymentAccount paymentAccount;

    public MotBannerListener(@NonNull MotBannerController controller, @NonNull PaymentAccount paymentAccount) {
        this.controller = controller;
        this.paymentAccount = paymentAccount;
    }

    @Override
    public void onAddPaymentClick() {
        controller.startAddPaymentFlow(paymentAccount);
    }

    @Override
    public void onDismiss() {
        // Nothing else happens on dismiss here: the event is tagged with type mot_banner_dismiss
        // so it can be told apart from other button clicks.
        final AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "mot_banner_dismiss");
        final AnalyticsEvent dismissEvent = builder.build();
        controller.submit(dismissEvent);
    }
}
