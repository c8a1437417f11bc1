/*
 * Offers cash as a payment gateway that needs no setup: initialize reports ready without reading
 * its arguments, and createTokenizer hands SimpleTokenizer a new CashGatewayToken. icon, title and
 * subtitle are kept as given; no method here reads them.
 */
package com.cytadex.payment.gateway.cash

import android.app.Application
import com.cytadex.core.model.image.Image
import com.cytadex.payment.gateway.PaymentGateway
import com.cytadex.payment.gateway.PaymentGatewayInfo
import com.cytadex.payment.gateway.PaymentGatewayType
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.parcelize.Parcelize

/** Paying in cash: the gateway needs no setup and its token, known up front, carries no data. */
@Parcelize
class CashGateway(val icon: Image?, val title: String?, val subtitle: String?) : PaymentGateway {

    /**
     * Returns an already completed task with true, whatever the app or gateway info.
     */
    override fun initialize(app: Application, info: PaymentGatewayInfo?): Task<Boolean> = Tasks.forResult(true)

    override fun createTokenizer(request: PaymentGateway.PaymentRequest): PaymentGateway.Tokenizer =
        PaymentGateway.SimpleTokenizer(CashGatewayToken())

    /**
     * Sends the visitor to visitCash, and getType reports CASH to match.
     */
    override fun <V, R> accept(visitor: PaymentGateway.GatewayVisitor<V, R>, arg: V): R = visitor.visitCash(this, arg)

    override fun getType(): PaymentGatewayType = PaymentGatewayType.CASH
}
