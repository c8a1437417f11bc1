/*
 * Observes payment gateway LiveData for one PaymentGatewayFragment and keeps its views in step.
 * Mode 0 mirrors the terms-of-use checked value into the checkbox row, which TermsCheckedListener
 * writes into the same view-model value. Any other mode reacts to the list of payment accounts.
 * When the gateway allows adding a card, no accounts exist, setup is pending and only card
 * instructions are present, it opens the add-credit-card screen through the fragment's launcher.
 */
package app.clicks2;

import com.sanjuan.redtulum.R;
import androidx.lifecycle.Observer;


import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity;
import com.cytadex.payment.clearance.CreditCardRequest;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.gateway.PaymentGatewayInstructions;
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions;

import java.util.List;

import collections.CollectionUtils;

import gatewaystate.PaymentGatewayState;

public final class GatewayStateObserver implements Observer {

    /**
     * 0 syncs the terms checkbox; any other value watches the account list.
     */
    public final int mode;
    public final PaymentGatewayFragment fragment;

    public GatewayStateObserver(PaymentGatewayFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch(mode) {
            case 0:
                PaymentGatewayFragment gatewayFragment = fragment;
                Boolean checked = (Boolean)o;
                // A null value is shown as unchecked.
                gatewayFragment.termsOfUseItemView.setChecked(Boolean.TRUE.equals(checked));
                break;
            default:
                gatewayFragment = fragment;
                List accounts = (List)o;
                PaymentGatewayState gatewayState = gatewayFragment.viewModel.getGatewayState();
                // Without a gateway state or its instructions, account changes do nothing.
                PaymentGatewayInstructions instructions = gatewayState != null ? gatewayState.instructions : null;
                if (instructions != null) {
                    CreditCardInstructions creditCardInstructions = instructions.creditCardInstructions;
                    // The add credit card screen is opened at most once
                    if (gatewayState.canAddCreditCard && CollectionUtils.isEmpty(accounts) && gatewayFragment.pendingSetup
                            && instructions.registrationInstructions == null && creditCardInstructions != null) {
                        // Cleared before launching; nothing in this class sets it back to true.
                        gatewayFragment.pendingSetup = false;
                        // The intent asks to ADD a card using the instructions' payment context,
                        // passes true, and uses the add-account title and subtitle strings.
                        gatewayFragment.creditCardLauncher
                                .a(PaymentCreditCardActivity.createIntent(gatewayFragment.requireContext(), creditCardInstructions.paymentContext,
                                        creditCardInstructions, CreditCardRequest.Action.ADD, true,
                                        R.string.payment_my_account_add_title,
                                        R.string.payment_my_account_add_subtitle));
                    }
                    break;
                }
                break;
        }
    }
}
