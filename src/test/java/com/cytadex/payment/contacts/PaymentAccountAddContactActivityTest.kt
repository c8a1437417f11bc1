package com.cytadex.payment.contacts

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.focus.TextContactFragment
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactResponse
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import java.net.InetSocketAddress
import java.util.LinkedHashSet
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountAddContactActivityTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theFilledFieldsAreSentAsTheNewContactAndTheScreenClosesOnceTheServerAddsIt() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A server at the app's server setting that adds whatever contact it is sent.
        val host = Uri.parse(application.getString(R.string.server_host))
        val paths = mutableListOf<String>()
        val sent = MVPaymentAccountAddContactRequest()
        val server = HttpServer.create(InetSocketAddress(host.host, host.port), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            TDeserializer(TCompactProtocol.Factory()).deserialize(sent, exchange.requestBody.readBytes())
            val reply = MVPaymentAccountAddContactResponse().setContacts(MVPaymentAccountContacts().setContacts(ArrayList()))
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val settings = PaymentAccountContactSettings("family", PaymentAccountContactScreenSettings(), 0,
                PaymentAccountContactScreenSettings(), null, PaymentAccountContactScreenSettings(), 0, null, null)
            val fields = arrayListOf(AddContactInfoType.FIRST_NAME, AddContactInfoType.PHONE)
            val intent = Intent(application, PaymentAccountAddContactActivity::class.java)
                .putExtra("paymentSettings", settings)
                .putExtra("addContactSettings", PaymentAccountAddContactSettings(fields, LinkedHashSet(fields)))
            val activity = Robolectric.buildActivity(PaymentAccountAddContactActivity::class.java, intent).setup().get()
            // The fields are added once the screen's app data is ready.
            fun field(type: AddContactInfoType) = activity.supportFragmentManager.findFragmentByTag(type.name) as TextContactFragment?
            idleUntil { field(AddContactInfoType.PHONE)?.view != null && field(AddContactInfoType.FIRST_NAME)?.view != null }
            val addButton = activity.findViewById<Button>(R.id.add_button)

            // The add button waits for every required field.
            field(AddContactInfoType.FIRST_NAME)!!.setText("Ana")
            assertFalse(addButton.isEnabled)
            field(AddContactInfoType.PHONE)!!.setText("5551234")
            assertTrue(addButton.isEnabled)

            addButton.performClick()
            idleUntil { activity.isFinishing }
            assertEquals(listOf("/account_contacts_add"), paths)
            assertEquals("family", sent.paymentContext)
            assertEquals("Ana", sent.contactPersonalInfo.firstName)
            assertEquals("5551234", sent.contactPersonalInfo.phoneNumber)
            assertFalse(sent.contactPersonalInfo.isSetLastName)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        } finally {
            server.stop(0)
        }
    }
}
