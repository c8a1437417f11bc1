package payment.contacts

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.AddContactPersonalInfoType
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVAddContactProperties
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContact
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactPersonalInfo
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactStatus
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsResponse
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import java.net.InetSocketAddress
import java.util.EnumSet
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GetContactsRequestTest {

    /** The secured app server setting pointed at the test's own server. */
    private class ServerAt(base: Context, private val host: String) : ContextWrapper(base) {
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.server_path_app_server_secured_url) host else base.resources.getString(id)
        }
        override fun getResources(): Resources = resources
    }

    /** Sends the contacts request of the account's payment context to a server that answers [reply]. */
    private fun fetch(reply: MVPaymentAccountGetContactsResponse): Pair<String, GetContactsResponseHandler> {
        var seen = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen = "${exchange.requestMethod} ${exchange.requestURI}"
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val context = ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}/")
            val request = GetContactsRequest(RequestContext(context, null, null), R.string.server_path_app_server_secured_url,
                R.string.api_path_account_contacts, true, GetContactsResponseHandler::class.java)
            request.requestBody = MVPaymentAccountGetContactsRequest("family")
            val handler = request.execute()
            return seen to handler
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theServersContactsBecomeTheAccountsListAndMissingStepsAnUnregisteredAccount() {
        val contact = MVPaymentAccountContact("c1",
            MVPaymentAccountContactPersonalInfo().setNickname("Ana").setCallingCode("+1").setPhoneNumber("5551234"),
            MVPaymentAccountContactStatus.PENDING)
        val properties = MVAddContactProperties(
            listOf(AddContactPersonalInfoType.NICKNAME, AddContactPersonalInfoType.PHONE, AddContactPersonalInfoType.DATE_OF_BIRTH),
            listOf(AddContactPersonalInfoType.DATE_OF_BIRTH))
        val (seen, registered) = fetch(MVPaymentAccountGetContactsResponse()
            .setContacts(MVPaymentAccountContacts(listOf(contact)).setAddContactProperties(properties)))

        assertEquals("POST /account_contacts", seen)
        val listed = registered.contacts!!.contacts.single()
        assertEquals("c1", listed.contactId)
        assertEquals(PaymentAccountContactStatus.PENDING, listed.status)
        assertEquals("Ana", listed.personalInfo.nickname)
        assertEquals("5551234", listed.personalInfo.phoneNumber)
        val settings = registered.contacts!!.addContactSettings!!
        assertEquals(listOf(AddContactInfoType.NICKNAME, AddContactInfoType.PHONE, AddContactInfoType.DATE_OF_BIRTH), settings.personalInfoType)
        // Every field the server does not name optional is required.
        assertEquals(EnumSet.complementOf(EnumSet.of(AddContactInfoType.DATE_OF_BIRTH)), settings.requiredInfoType)
        assertNull(registered.registrationInstructions)

        val (_, unregistered) = fetch(MVPaymentAccountGetContactsResponse().setMissingSteps(MVMissingPaymentRegistrationSteps()))
        assertNull(unregistered.contacts)
        assertNotNull(unregistered.registrationInstructions)
    }
}
