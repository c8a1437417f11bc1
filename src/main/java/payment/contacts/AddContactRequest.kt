/*
 * Builds the request that adds one contact to a payment account. The init block copies each
 * non-null field of the given personal info into a protocol personal-info object, then wraps that
 * object with the payment context as the request body. The base class gets the secured app-server
 * path, the add-contacts API path, the flag true and AddContactResponseHandler, which parses the
 * reply.
 */
package payment.contacts

import com.sanjuan.redtulum.R
import app.focus.ContactPersonalInfo
import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactPersonalInfo

class AddContactRequest(requestContext: RequestContext,
                        paymentContext: String ,
                        personalInfo: ContactPersonalInfo):
    RequestBase<AddContactRequest, AddContactResponseHandler, MVPaymentAccountAddContactRequest>(
        requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_account_contacts_add,
        true,
        AddContactResponseHandler::class.java
    ) {
    init {
        val contactPersonalInfo = MVPaymentAccountContactPersonalInfo()
        // A null field skips its setter, so the protocol object keeps its constructed default for
        // that field instead of receiving null.
        personalInfo.nickname?.let {
            contactPersonalInfo.setNickname(it)
        }
        personalInfo.firstName?.let {
            contactPersonalInfo.setFirstName(it)
        }
        personalInfo.lastName?.let {
            contactPersonalInfo.setLastName(it)
        }

        personalInfo.callingCode?.let {
            contactPersonalInfo.setCallingCode(it)
        }
        personalInfo.phoneNumber?.let {
            contactPersonalInfo.setPhoneNumber(it)
        }
        personalInfo.dateOfBirth?.let {
            contactPersonalInfo.setDateOfBirth(it)
        }

        // The body is assigned in init, so it is already in place once the constructor returns.
        requestBody = MVPaymentAccountAddContactRequest(
            paymentContext, contactPersonalInfo
        )
    }
}
