/*
 * Registers a content provider under the contacts authority so that every contacts query in the
 * test returns one fixed row, then opens the add-contact activity with only a phone field. The
 * nested pick helper clicks the address book button, checks the pick request that was started and
 * feeds a result back. A cancelled result must leave the phone field empty, and an OK result with
 * a data uri must fill it with the row's number, reformatted.
 */
package com.cytadex.util.phone

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.focus.TextContactFragment
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import java.util.LinkedHashSet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The add-contact screen's address book button opens the device's phone numbers; the picked number fills the phone field. */
@RunWith(AndroidJUnit4::class)
class ContactPickerTest {

    /** The device's address book: one contact, whose number is dialled in full. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and order and returns the same single row, so any
         * query the picker makes for the chosen data uri sees this contact.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Contacts.DISPLAY_NAME, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME, Phone.NUMBER))
                .apply { addRow(arrayOf("Ana", "Ana", "Ortiz", "+1 787-555-0123")) }
        /**
         * Returns no type and changes nothing, so writes through this provider have no effect.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun thePickedContactsNumberFillsThePhoneFieldAndACancelledPickLeavesIt() {
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val application = ApplicationProvider.getApplicationContext<Application>()
        val settings = PaymentAccountContactSettings("family", PaymentAccountContactScreenSettings(), 0,
            PaymentAccountContactScreenSettings(), null, PaymentAccountContactScreenSettings(), 0, null, null)
        // Only the phone field is requested, both as the ordered list and as the set of fields.
        val fields = arrayListOf(AddContactInfoType.PHONE)
        val intent = Intent(application, PaymentAccountAddContactActivity::class.java)
            .putExtra("paymentSettings", settings)
            .putExtra("addContactSettings", PaymentAccountAddContactSettings(fields, LinkedHashSet(fields)))
        val activity = Robolectric.buildActivity(PaymentAccountAddContactActivity::class.java, intent).setup().get()
        // Looks the phone fragment up by the field's name on every call, because it is added after
        // setup and is null until then.
        val phone = { activity.supportFragmentManager.findFragmentByTag(AddContactInfoType.PHONE.name) as TextContactFragment? }
        // Waits until the phone fragment exists and has created its view.
        idleUntil { phone()?.view != null }

        // Each call expects one started activity-for-result, a pick intent on the phone content
        // uri, and answers it with result and data.
        fun pick(result: Int, data: Intent?) {
            activity.findViewById<View>(R.id.add_from_contact_button)!!.performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, started.intent.action)
            assertEquals(Phone.CONTENT_URI, started.intent.data)
            shadowOf(activity).receiveResult(started.intent, result, data)
        }
        pick(Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", phone()!!.inputText)

        // The number in the national form of the device's country (the United States here).
        pick(Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")))
        // The number is filled in by posted work, so the looper runs until the field is no longer
        // empty.
        idleUntil { phone()!!.inputText!!.isNotEmpty() }
        assertEquals("(787) 555-0123", phone()!!.inputText)
    }
}
