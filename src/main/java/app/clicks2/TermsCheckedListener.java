/*
 * Forwards each change of the terms-of-use checkbox into the fragment view model's checked value,
 * after logging the new state. GatewayStateObserver mode 0 then reflects that value back into the
 * row.
 */
package app.clicks2;

import com.cytadex.design.view.list.AbstractListItemView;
import com.cytadex.payment.gateway.PaymentGatewayFragment;

import logging.Logger;

public final class TermsCheckedListener implements AbstractListItemView.OnCheckedChangeListener {
    public final PaymentGatewayFragment fragment;

    public TermsCheckedListener(PaymentGatewayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(AbstractListItemView view, boolean checked) {
        final PaymentGatewayFragment gatewayFragment = fragment;

        String message = "Terms of use checked state changed: " + checked;
        Logger.debug("PaymentGatewayFragment", message);

        // Boxed so the value can be stored as a Boolean.
        gatewayFragment.viewModel.getTermsOfUseChecked().setValue(Boolean.valueOf(checked));
    }
}
