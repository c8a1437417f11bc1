/*
 * Declares the resend-link request type; its reply type is ContactsResult, which holds no data,
 * and all constructor arguments go straight to RequestBase.
 */
package payment.contacts

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountResendLinkRequest

class ResendLinkRequest(context: RequestContext,
                        serverPath: Int,
                        apiPath: Int,
                        isSecured: Boolean,
                        handlerClass: Class<*>)
    : RequestBase<ResendLinkRequest, ContactsResult, MVPaymentAccountResendLinkRequest>(context,
    serverPath, apiPath, isSecured, handlerClass)
