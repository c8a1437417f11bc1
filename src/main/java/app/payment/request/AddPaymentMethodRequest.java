/*
 * Builds the request that adds a payment method for a clearance provider. The constructor checks
 * the provider type and the token, then fills a protocol body from them and stores it in
 * requestBody. RequestBase sends that body to the secured app server's add-payment-method path,
 * and AddPaymentMethodResponse parses the reply.
 */
package app.payment.request;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.payment.token.PaymentMethodMapper;
import app.request.RequestBase;

import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.clearance.PaymentMethodToken;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVAddPaymentMethodRequest;

import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;

public final class AddPaymentMethodRequest extends RequestBase<AddPaymentMethodRequest, AddPaymentMethodResponse, MVAddPaymentMethodRequest> {

    public AddPaymentMethodRequest(@NonNull RequestContext requestContext, @NonNull ClearanceProviderType clearanceProviderType, @NonNull PaymentMethodToken token, boolean isDefaultPaymentMethod, String paymentContext) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_add_payment_method, true, AddPaymentMethodResponse.class);
        Preconditions2.checkNotNull(clearanceProviderType, "clearanceProviderType");
        Preconditions2.checkNotNull(token, "token");
        // createPayload receives this request after super() has run but before requestBody is
        // assigned, so the payload cannot depend on the body. The provider type is mapped to its
        // protocol form first.
        MVAddPaymentMethodRequest mVAddPaymentMethodRequest = new MVAddPaymentMethodRequest(PaymentMethodMapper.toProtocolType(clearanceProviderType), token.tokenValue, token.createPayload(this), isDefaultPaymentMethod);
        // Only a non-empty paymentContext is copied; otherwise the body's field stays as the
        // constructor left it.
        if (!StringUtils2.isEmpty(paymentContext)) {
            mVAddPaymentMethodRequest.paymentContext = paymentContext;
        }
        this.requestBody = mVAddPaymentMethodRequest;
    }
}
