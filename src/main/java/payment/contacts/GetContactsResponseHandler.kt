package payment.contacts

import app.focus.ContactList
import app.payment.token.PaymentMethodMapper
import app.request.ThriftResponseParser
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsResponse

class GetContactsResponseHandler: ThriftResponseParser<GetContactsRequest, GetContactsResponseHandler, MVPaymentAccountGetContactsResponse>(MVPaymentAccountGetContactsResponse::class.java) {

    /**
     * The registration instructions, set when the response reports missing registration steps.
     */
    var registrationInstructions: PaymentRegistrationInstructions? = null
        /**
         * Only onResponseParsed assigns this value.
         */
        private set

    /**
     * The registered contacts, set when the response carries them.
     */
    var contacts: ContactList? = null
        /**
         * Only onResponseParsed assigns this value.
         */
        private set

    /**
     * Each part is checked on its own, so a response may fill either, both or neither. A part that
     * is not set leaves its property null.
     */
    override fun onResponseParsed(request: GetContactsRequest, response: MVPaymentAccountGetContactsResponse) {
        if (response.isSetMissingSteps()) {
            registrationInstructions = PaymentMethodMapper.toPaymentRegistrationInstructions(response.missingSteps)
        }
        if (response.isSetContacts()) {
            contacts = response.contacts.let {
                ContactsMapper.toSnapshot(it)
            }
        }
    }
}
