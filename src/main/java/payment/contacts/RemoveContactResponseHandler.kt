/*
 * Parses the remove-contact reply the same way as the add handler, storing the contact list
 * returned after removal in result.
 */
package payment.contacts

import app.focus.ContactList
import app.payment.token.PaymentRegistrationResponse
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountRemoveContactResponse

class RemoveContactResponseHandler:
    PaymentRegistrationResponse<RemoveContactRequest, MVPaymentAccountRemoveContactResponse>(
        MVPaymentAccountRemoveContactResponse::class.java) {

    /**
     * This stays uninitialized until handleResponse runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: ContactList

    override fun handleResponse(request: RemoveContactRequest,
                                response: MVPaymentAccountRemoveContactResponse) {
        result = ContactsMapper.toSnapshot(response.getContacts())
    }
}
