package com.cytadex.payment.gateway.cash

import com.cytadex.payment.gateway.PaymentGatewayToken
import kotlinx.parcelize.Parcelize

/** The token of [CashGateway]: a cash payment sends no data beyond its kind. */
@Parcelize
class CashGatewayToken : PaymentGatewayToken {

    override fun <V, R> accept(handler: PaymentGatewayToken.TokenVisitor<V, R>, arg: V): R = handler.visitCashToken(this, arg)
}
