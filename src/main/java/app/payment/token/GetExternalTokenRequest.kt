/*
 * Builds the server request that asks for an external token for a payment method, with the body
 * filled in during construction. The constructor visits the given gateway token, and only a
 * payment method token fills the body. Cash, clearance provider and Google Pay tokens throw
 * UnsupportedOperationException, so building the request with one of them fails. The reply is
 * parsed by GetExternalTokenResponseHandler.
 */
package app.payment.token

import com.sanjuan.redtulum.R
import app.request.RequestBase
import com.cytadex.payment.gateway.PaymentGatewayToken
import com.cytadex.payment.gateway.cash.CashGatewayToken
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGatewayToken
import com.cytadex.payment.gateway.googlepay.GooglePayGatewayToken
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGatewayToken
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.payments.MVGetExternalTokenRequest

/**
 * A server request to get an external token for a payment method.
 */
class GetExternalTokenRequest(context: RequestContext, val paymentContext: String, paymentGatewayToken: PaymentGatewayToken) :
    RequestBase<GetExternalTokenRequest, GetExternalTokenResponseHandler, MVGetExternalTokenRequest>(
        context, R.string.server_path_app_server_secured_url, R.string.api_path_external_token, true,
        GetExternalTokenResponseHandler::class.java
    ),
    PaymentGatewayToken.TokenVisitor<MVGetExternalTokenRequest, MVGetExternalTokenRequest> {

    init {
        // paymentContext is a primary-constructor property, so it is already set when this visit
        // reads it.
        requestBody = paymentGatewayToken.accept(this, MVGetExternalTokenRequest())
    }

    /**
     * Throws, so constructing the request with a cash token fails.
     */
    override fun visitCashToken(token: CashGatewayToken, mvRequest: MVGetExternalTokenRequest): MVGetExternalTokenRequest {
        throw UnsupportedOperationException("Unsupported payment gateway token: $token")
    }

    override fun visitClearanceProviderToken(token: ClearanceProviderGatewayToken, mvRequest: MVGetExternalTokenRequest): MVGetExternalTokenRequest {
        throw UnsupportedOperationException("Unsupported payment gateway token: $token")
    }

    /**
     * Writes the payment context and the converted payment method id into the empty request
     * created in init, then returns that same object as the body.
     */
    override fun visitPaymentMethodToken(token: PaymentMethodGatewayToken, mvRequest: MVGetExternalTokenRequest): MVGetExternalTokenRequest {
        mvRequest.paymentContext = paymentContext
        mvRequest.paymentMethodId = PaymentMethodMapper.toProtocolId(token.paymentMethodId)
        return mvRequest
    }

    override fun visitGooglePayToken(token: GooglePayGatewayToken, mvRequest: MVGetExternalTokenRequest): MVGetExternalTokenRequest {
        throw UnsupportedOperationException("Unsupported payment gateway token: $token")
    }
}
