/*
 * Checks how the account-contacts request is sent and how its reply is read. fetch runs the
 * request against a secured server that records the method and path and answers a given Thrift
 * reply, and returns the record together with the handler. A reply holding contacts must become a
 * contacts list with add-contact settings and no registration instructions. A reply holding
 * missing registration steps must become instructions with no contacts.
 */
package payment.contacts

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withSecuredServer
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.AddContactPersonalInfoType
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVAddContactProperties
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContact
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactPersonalInfo
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactStatus
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsResponse
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GetContactsRequestTest {

    /** Sends the contacts request of the account's payment context to a server that answers [reply]. */
    private fun fetch(reply: MVPaymentAccountGetContactsResponse): Pair<String, GetContactsResponseHandler> {
        // The exchange handler sets this when the request arrives, and it is paired with the
        // handler once execute returns, so it holds that request's method and path.
        var seen = ""
        return withSecuredServer({ exchange ->
            seen = "${exchange.requestMethod} ${exchange.requestURI}"
            exchange.replyThrift(reply)
        }) { context ->
            val request = GetContactsRequest(RequestContext(context, null, null), R.string.server_path_app_server_secured_url,
                R.string.api_path_account_contacts, true, GetContactsResponseHandler::class.java)
            request.requestBody = MVPaymentAccountGetContactsRequest("family")
            // execute gives back an instance of the handler class passed to the constructor, and
            // the reply's fields are read from it.
            val handler = request.execute()
            seen to handler
        }
    }

    @Test
    fun theServersContactsBecomeTheAccountsListAndMissingStepsAnUnregisteredAccount() {
        // The calling code is set but never compared: only id, status, nickname and phone number
        // are checked below.
        val contact = MVPaymentAccountContact("c1",
            MVPaymentAccountContactPersonalInfo().setNickname("Ana").setCallingCode("+1").setPhoneNumber("5551234"),
            MVPaymentAccountContactStatus.PENDING)
        // The first list is the fields offered and the second the ones marked optional. With only
        // date of birth optional, nickname and phone come out required.
        val properties = MVAddContactProperties(
            listOf(AddContactPersonalInfoType.NICKNAME, AddContactPersonalInfoType.PHONE, AddContactPersonalInfoType.DATE_OF_BIRTH),
            listOf(AddContactPersonalInfoType.DATE_OF_BIRTH))
        val (seen, registered) = fetch(MVPaymentAccountGetContactsResponse()
            .setContacts(MVPaymentAccountContacts(listOf(contact)).setAddContactProperties(properties)))

        assertEquals("POST /account_contacts", seen)
        // single() fails the test unless exactly one contact was read.
        val listed = registered.contacts!!.contacts.single()
        assertEquals("c1", listed.contactId)
        assertEquals(PaymentAccountContactStatus.PENDING, listed.status)
        assertEquals("Ana", listed.personalInfo.nickname)
        assertEquals("5551234", listed.personalInfo.phoneNumber)
        val settings = registered.contacts!!.addContactSettings!!
        // The offered fields keep the server's order, each protocol value mapped to the app's enum
        // value of the same name.
        assertEquals(listOf(AddContactInfoType.NICKNAME, AddContactInfoType.PHONE, AddContactInfoType.DATE_OF_BIRTH), settings.personalInfoType)
        // Every field the server does not name optional is required.
        assertEquals(EnumSet.complementOf(EnumSet.of(AddContactInfoType.DATE_OF_BIRTH)), settings.requiredInfoType)
        // A reply that carries contacts yields no registration instructions.
        assertNull(registered.registrationInstructions)

        // An empty steps object is enough for the handler to produce instructions; the reply sets
        // no contacts at all.
        val (_, unregistered) = fetch(MVPaymentAccountGetContactsResponse().setMissingSteps(MVMissingPaymentRegistrationSteps()))
        assertNull(unregistered.contacts)
        assertNotNull(unregistered.registrationInstructions)
    }
}
