/*
 * Declares the get-contacts request type and passes every constructor argument unchanged to
 * RequestBase; it sets no request body itself, and its reply type is GetContactsResponseHandler.
 */
package payment.contacts

import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsRequest
import app.request.RequestBase

class GetContactsRequest(context: RequestContext,
                         serverPath: Int,
                         apiPath: Int,
                         isSecured: Boolean,
                         handlerClass: Class<*>)
    : RequestBase<GetContactsRequest, GetContactsResponseHandler, MVPaymentAccountGetContactsRequest>(
    context, serverPath, apiPath, isSecured, handlerClass)
