/*
 * Authenticated request asking which payment registration steps are still missing for a payment
 * context. The constructor fixes the secured server and missing-steps API paths, stores the
 * context and builds the protocol body from it.
 */
package app.payment.token;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationStepsRequest;

public final class MissingPaymentStepsRequest extends RequestBase<MissingPaymentStepsRequest, MissingPaymentStepsResponse, MVMissingPaymentRegistrationStepsRequest> {

    public MissingPaymentStepsRequest(@NonNull RequestContext requestContext, @NonNull String paymentContext) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_payment_missing_steps, true, MissingPaymentStepsResponse.class);
        this.paymentContext = paymentContext;
        // The body is built from the same context string that is kept in the public field.
        requestBody = new MVMissingPaymentRegistrationStepsRequest(paymentContext);
    }

    public final @NonNull
    String paymentContext;
}
