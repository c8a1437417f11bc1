/*
 * Supplies a clearance provider whose credit-card screen is a StripeRegistrationFragment. It
 * reports support for registering one or several payment methods and for deleting them.
 */
package app.payment.card;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cytadex.payment.clearance.ClearanceProvider;
import com.cytadex.payment.clearance.CreditCardRequest;

import creditcard.CreditCardFragments;

import java.util.EnumSet;
import java.util.Set;

/** Clearance provider that registers credit cards through a Stripe web form. */
public final class CreditCardClearanceProvider implements ClearanceProvider {
    @Override
    @NonNull
    public final Fragment createCreditCardFragment(@NonNull CreditCardRequest request) {
        StripeRegistrationFragment fragment = new StripeRegistrationFragment();
        // The card request is attached to the new fragment before it is returned, so it travels
        // with that fragment instance.
        CreditCardFragments.setRequest(fragment, request);
        return fragment;
    }

    @Override
    @NonNull
    public final Set<ClearanceProvider.Capabilities> getCapabilities() {
        // All three capabilities are reported; any capability not listed is treated as unsupported
        // by whoever checks this set.
        return EnumSet.of(
                ClearanceProvider.Capabilities.REGISTER_SINGLE_PAYMENT_METHOD,
                ClearanceProvider.Capabilities.REGISTER_MULTI_PAYMENT_METHOD,
                ClearanceProvider.Capabilities.DELETE_PAYMENT_METHOD);
    }
}
