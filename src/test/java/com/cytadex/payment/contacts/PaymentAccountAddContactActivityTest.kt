/*
 * A Robolectric test of the add-contact screen against a local server stub that records every
 * request path and reads each body into `sent`. The stub answers with an empty contact list. The
 * test waits for the two field fragments and fills them one at a time. It checks that the add
 * button is enabled only once both are filled, then taps add and waits for the screen to finish
 * with RESULT_OK. Finally it inspects the single recorded request.
 */
package com.cytadex.payment.contacts

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.focus.TextContactFragment
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.idleUntil
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountAddContactResponse
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import java.util.LinkedHashSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountAddContactActivityTest {

    @Test
    fun theFilledFieldsAreSentAsTheNewContactAndTheScreenClosesOnceTheServerAddsIt() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A server at the app's server setting that adds whatever contact it is sent.
        val paths = mutableListOf<String>()
        val sent = MVPaymentAccountAddContactRequest()
        withAppServer({ exchange ->
            paths.add(exchange.requestURI.path)
            exchange.readThrift(sent)
            // Replies with an empty contact list. The test only needs the add to succeed so the
            // screen can finish.
            exchange.replyThrift(MVPaymentAccountAddContactResponse().setContacts(MVPaymentAccountContacts().setContacts(ArrayList())))
        }) {
            val settings = PaymentAccountContactSettings("family", PaymentAccountContactScreenSettings(), 0,
                PaymentAccountContactScreenSettings(), null, PaymentAccountContactScreenSettings(), 0, null, null)
            // The same two field types fill both arguments of the add settings. The LinkedHashSet
            // keeps FIRST_NAME before PHONE.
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
            // With only the first name filled the button stays disabled; filling the phone
            // completes the set.
            assertFalse(addButton.isEnabled)
            field(AddContactInfoType.PHONE)!!.setText("5551234")
            assertTrue(addButton.isEnabled)

            addButton.performClick()
            idleUntil { activity.isFinishing }
            // Exactly one request, to the add path.
            assertEquals(listOf("/account_contacts_add"), paths)
            assertEquals("family", sent.paymentContext)
            assertEquals("Ana", sent.contactPersonalInfo.firstName)
            assertEquals("5551234", sent.contactPersonalInfo.phoneNumber)
            // The last name was never shown or filled, so it is left unset in the Thrift struct
            // rather than sent empty.
            assertFalse(sent.contactPersonalInfo.isSetLastName)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }
}
