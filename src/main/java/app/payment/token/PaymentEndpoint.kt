package app.payment.token

import app.request.RequestContextBase
import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.payments.MVPaymentEmptyResponse

/** The reply of a payment request that carries nothing; a failure comes as the request's error. */
open class PaymentEndpoint<RQ : RequestContextBase<RQ, RS>, RS : PaymentEndpoint<RQ, RS>> :
    ThriftResponseParser<RQ, RS, MVPaymentEmptyResponse>(MVPaymentEmptyResponse::class.java)
