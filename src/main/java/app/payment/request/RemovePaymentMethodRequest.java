/*
 * Builds the request that removes one stored payment method. The constructor rejects a null id,
 * keeps it, and stores the protocol-mapped id as the body, which is sent to the secured app
 * server's remove path.
 */
package app.payment.request;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.payment.token.PaymentMethodMapper;
import app.request.RequestBase;

import com.cytadex.payment.account.paymentmethod.PaymentMethodId;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVRemovePaymentMethodRequest;

import util.Preconditions2;

public final class RemovePaymentMethodRequest extends RequestBase<RemovePaymentMethodRequest, RemovePaymentMethodResponse, MVRemovePaymentMethodRequest> {
    /**
     * Holds the id this request was built for; the body carries only its protocol-mapped copy.
     */
    @NonNull
    public final PaymentMethodId paymentMethodId;

    public RemovePaymentMethodRequest(@NonNull RequestContext requestContext, @NonNull PaymentMethodId paymentMethodId) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_remove_payment_method, true, RemovePaymentMethodResponse.class);
        // The check runs before the id is stored or mapped, so a null id never reaches
        // PaymentMethodMapper.
        Preconditions2.checkNotNull(paymentMethodId, "paymentMethodId");
        this.paymentMethodId = paymentMethodId;
        this.requestBody = new MVRemovePaymentMethodRequest(PaymentMethodMapper.toProtocolId(paymentMethodId));
    }
}
