/*
 * Authenticated request that selects the Pango card for a payment context, using a CVV. The
 * constructor fixes the secured server and use-Pango-card API paths, validates the context and
 * fills the protocol body field by field.
 */
package app.payment.token;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import util.Preconditions2;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationSetPangoRequest;

public final class SetPangoCardRequest extends RequestBase<SetPangoCardRequest, SetPangoCardEndpoint, MVPaymentRegistrationSetPangoRequest> {

    public SetPangoCardRequest(@NonNull RequestContext requestContext, @NonNull String paymentContext, @NonNull String cvv) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_payment_use_pango_card, true, SetPangoCardEndpoint.class);
        // paymentContext is validated through Preconditions2 before it is stored; cvv is copied
        // into the body without a check.
        Preconditions2.checkNotNull(paymentContext, "paymentContext");
        this.paymentContext = paymentContext;
        MVPaymentRegistrationSetPangoRequest request = new MVPaymentRegistrationSetPangoRequest();
        request.paymentContext = paymentContext;
        request.cvv = cvv;
        requestBody = request;
    }

    public final @NonNull String paymentContext;
}
