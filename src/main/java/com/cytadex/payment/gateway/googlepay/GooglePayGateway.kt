package com.cytadex.payment.gateway.googlepay

import android.app.Application
import com.cytadex.payment.gateway.PaymentGateway
import com.cytadex.payment.gateway.PaymentGatewayInfo
import com.cytadex.payment.gateway.PaymentGatewayType
import com.cytadex.payment.gateway.UnavailableTokenizer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.parcelize.Parcelize

/**
 * Paying with Google Pay. Google Pay can't be had here, so the gateway is not ready and its
 * tokenizer makes no token.
 */
@Parcelize
class GooglePayGateway : PaymentGateway {

    override fun initialize(app: Application, info: PaymentGatewayInfo?): Task<Boolean> = Tasks.forResult(false)

    override fun createTokenizer(request: PaymentGateway.PaymentRequest): PaymentGateway.Tokenizer = UnavailableTokenizer()

    override fun <V, R> accept(visitor: PaymentGateway.GatewayVisitor<V, R>, arg: V): R = visitor.visitGooglePay(this, arg)

    override fun getType(): PaymentGatewayType = PaymentGatewayType.GOOGLE_PAY
}
