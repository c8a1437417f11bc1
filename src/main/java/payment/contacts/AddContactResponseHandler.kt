/*
 * Parses the add-contact reply by mapping the returned contacts through ContactsMapper into a
 * ContactList stored in result.
 */
package payment.contacts

import app.focus.ContactList
import app.payment.token.PaymentRegistrationResponse
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactResponse

class AddContactResponseHandler:
    PaymentRegistrationResponse<AddContactRequest, MVPaymentAccountAddContactResponse>(
        MVPaymentAccountAddContactResponse::class.java) {

    /**
     * Because this is lateinit, reading it before handleResponse has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: ContactList

    override fun handleResponse(request: AddContactRequest,
                                response: MVPaymentAccountAddContactResponse) {
        result = ContactsMapper.toSnapshot(response.getContacts())
    }
}
