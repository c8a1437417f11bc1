package paymentregistration

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationExternalAccountLogoutRequest

/** Logs the user out of an agency's account; the caller gives the server, the api path and the body. */
class PaymentRegistrationExternalAccountLogoutRequest(
    requestContext: RequestContext,
    server: Int,
    api: Int,
    auth: Boolean,
    responseClass: Class<PaymentRegistrationExternalAccountLogoutResponse>,
) : RequestBase<PaymentRegistrationExternalAccountLogoutRequest, PaymentRegistrationExternalAccountLogoutResponse, MVPaymentRegistrationExternalAccountLogoutRequest>(
    requestContext, server, api, auth, responseClass
)
