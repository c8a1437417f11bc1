/*
 * Declares the remove-contact request type; unlike AddContactRequest, the caller supplies the
 * paths, the secured flag and the handler class, and no request body is set here.
 */
package payment.contacts

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountRemoveContactRequest

class RemoveContactRequest(context: RequestContext,
                           serverPath: Int,
                           apiPath: Int,
                           isSecured: Boolean,
                           handlerClass: Class<*>)
    : RequestBase<RemoveContactRequest, RemoveContactResponseHandler, MVPaymentAccountRemoveContactRequest>(
    context, serverPath, apiPath, isSecured, handlerClass)
