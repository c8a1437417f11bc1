/*
 * Supplies the Stripe hooks for the external payment-method form: the web instruction to show and
 * the tokenize request to send.
 */
package app.payment.card;

import androidx.annotation.NonNull;

import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.cytadex.request.RequestContext;

import stripe.StripeSettings;

import app.payment.web.ExternalPaymentMethodFormFragment;
import app.payment.web.TokenizeExternalPaymentMethodRequest;

public class StripeRegistrationFragment extends ExternalPaymentMethodFormFragment {
    @Override
    @NonNull
    public final WebInstruction createWebInstruction(@NonNull String publicKey, @NonNull String tokenString, @NonNull String returnLink) {
        // tokenString is not used; the instruction is built only from the public key and the
        // return link.
        return WebInstruction.create(publicKey, returnLink);
    }

    @Override
    @NonNull
    public final TokenizeExternalPaymentMethodRequest createRequest(@NonNull RequestContext requestContext, @NonNull WebInstruction webInstruction) {
        // The request is tagged as STRIPE and carries the web instruction, two null arguments,
        // true, and the Stripe account key.
        return new TokenizeExternalPaymentMethodRequest(requestContext, ClearanceProviderType.STRIPE, webInstruction, null, null, true, StripeSettings.accountKey);
    }
}
