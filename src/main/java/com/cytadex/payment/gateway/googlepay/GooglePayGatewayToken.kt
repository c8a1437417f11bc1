package com.cytadex.payment.gateway.googlepay

import com.cytadex.payment.gateway.PaymentGatewayToken
import kotlinx.parcelize.Parcelize

/** The token of [GooglePayGateway]: Google Pay's payment data, passed on as is. */
@Parcelize
class GooglePayGatewayToken(@JvmField val paymentData: String) : PaymentGatewayToken {

    override fun <V, R> accept(handler: PaymentGatewayToken.TokenVisitor<V, R>, arg: V): R = handler.visitGooglePayToken(this, arg)
}
