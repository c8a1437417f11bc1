/*
 * Robolectric tests of the contact details screen. Each test seeds the contacts repository's
 * pending result for a context id before building the activity, so no server is involved. The
 * first test checks the title and button texts, how each row shows name, phone and status, and
 * that the add button starts the add-contact screen with the list's add settings. The second test
 * passes picker settings that allow one contact and checks the selection limit and the result
 * intent. showContacts waits for the adapter and lays out the list so that view holders exist.
 */
package com.cytadex.payment.contacts

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.focus.ContactList
import app.focus.ContactPersonalInfo
import app.focus.PaymentAccountContact
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.payment.contacts.model.PickerSettings
import com.cytadex.payment.idleUntil
import com.cytadex.payment.layOut
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountContactDetailsActivityTest {

    @Test
    fun theScreenListsThePaymentContextsContactsWithTheirStatus() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The contacts last loaded for the context, kept until the account changes.
        val contacts = arrayListOf(
            PaymentAccountContact("1", ContactPersonalInfo(null, "Ana", "Ruiz", "1", "5551234", null), PaymentAccountContactStatus.ACTIVE),
            PaymentAccountContact("2", ContactPersonalInfo("Ben", null, null, null, null, null), PaymentAccountContactStatus.PENDING)
        )
        val fields = arrayListOf(AddContactInfoType.NICKNAME)
        val addSettings = PaymentAccountAddContactSettings(fields, LinkedHashSet(fields))
        // The contacts are seeded under "family" before the activity is built; the settings below
        // name the same context id.
        PaymentAccountContactsRepository.getInstance(application).getState("family").pendingContacts
            .set(ContactsResult.SuccessResult(ContactList(contacts, addSettings)))
        // The second id of the screen settings becomes the title and the fourth becomes the add
        // button text, as the assertions below check.
        val screen = PaymentAccountContactScreenSettings(0, R.string.payment_account_add_contact_name, 0,
            R.string.payment_account_options_resend_link, 0)
        val settings = PaymentAccountContactSettings("family", screen, 0, PaymentAccountContactScreenSettings(), null,
            PaymentAccountContactScreenSettings(), 0, null, null)
        val intent = Intent(application, PaymentAccountContactDetailsActivity::class.java).putExtra("paymentSettings", settings)

        val activity = Robolectric.buildActivity(PaymentAccountContactDetailsActivity::class.java, intent).setup().get()
        val recyclerView = showContacts(activity)

        assertEquals(application.getString(R.string.payment_account_add_contact_name), activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(application.getString(R.string.payment_account_options_resend_link), activity.findViewById<Button>(R.id.add_button).text.toString())
        // The confirm button is hidden here; these settings pass null for the picker. The picker
        // test below shows and uses it.
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.confirm_button).visibility)
        assertEquals(2, recyclerView.adapter!!.itemCount)
        val active = recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        // Ana's row joins her two filled name fields with a space. Ben has only the first field
        // filled and shows it alone.
        assertEquals("Ana Ruiz", active.findViewById<TextView>(R.id.name)!!.text.toString())
        // The phone row joins "1" and "5551234" with a space into "1 5551234". Ben has no phone,
        // so his phone view is GONE.
        assertEquals("1 5551234", active.findViewById<TextView>(R.id.phone_number)!!.text.toString())
        // An ACTIVE contact hides its status view, while the PENDING contact shows the pending
        // text.
        assertEquals(View.GONE, active.findViewById<TextView>(R.id.status)!!.visibility)
        val pending = recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Ben", pending.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals(application.getString(R.string.payment_account_contact_status_pending),
            pending.findViewById<TextView>(R.id.status)!!.text.toString())
        assertEquals(View.GONE, pending.findViewById<TextView>(R.id.phone_number)!!.visibility)

        // The add button opens the add-contact screen with the list's add settings.
        activity.findViewById<Button>(R.id.add_button).performClick()
        // The add screen is started for a result, so the intent is read from the next activity
        // started for result.
        val add = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PaymentAccountAddContactActivity::class.java.name, add.component!!.className)
        assertEquals(addSettings, add.getParcelableExtra<PaymentAccountAddContactSettings>("addContactSettings"))
    }

    /** The screen sets its content once its app data is ready, which a busy machine takes a while to load. */
    private fun showContacts(activity: PaymentAccountContactDetailsActivity): RecyclerView {
        // Waits with 1000 as idleUntil's limit until the adapter is a ContactsAdapter. It then
        // lays the list out so findViewHolderForAdapterPosition returns holders instead of null.
        idleUntil(1000) { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter is PaymentAccountContactDetailsActivity.ContactsAdapter }
        return activity.findViewById<RecyclerView>(R.id.recycler_view).also { layOut(it) }
    }

    @Test
    fun aPickerCardChecksItsContactOnlyWhileTheMaximumIsNotReached() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val contacts = arrayListOf(
            PaymentAccountContact("1", ContactPersonalInfo("Ana", null, null, null, null, null), PaymentAccountContactStatus.ACTIVE),
            PaymentAccountContact("2", ContactPersonalInfo("Ben", null, null, null, null, null), PaymentAccountContactStatus.ACTIVE)
        )
        PaymentAccountContactsRepository.getInstance(application).getState("picker").pendingContacts
            .set(ContactsResult.SuccessResult(ContactList(contacts, null)))
        val screen = PaymentAccountContactScreenSettings(0, R.string.payment_account_add_contact_name, 0,
            R.string.payment_account_options_resend_link, 0)
        val settings = PaymentAccountContactSettings("picker", screen, 0, PaymentAccountContactScreenSettings(), null,
            PaymentAccountContactScreenSettings(), 0, null, PickerSettings(LinkedHashSet(), 1))
        val intent = Intent(application, PaymentAccountContactDetailsActivity::class.java).putExtra("paymentSettings", settings)
        val activity = Robolectric.buildActivity(PaymentAccountContactDetailsActivity::class.java, intent).setup().get()
        val recyclerView = showContacts(activity)
        val adapter = recyclerView.adapter as PaymentAccountContactDetailsActivity.ContactsAdapter
        val first = recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        val second = recyclerView.findViewHolderForAdapterPosition(1)!!.itemView

        // Trace with a limit of 1: clicking the first gives {1}; clicking the second is refused,
        // so {1}; clicking the first again gives {}; clicking the second gives {2}.
        first.performClick()
        // One contact at most: the second card stays unchecked.
        second.performClick()
        assertEquals(listOf("1"), adapter.selectedContactIds.toList())
        assertEquals(false, second.findViewById<CheckBox>(R.id.checkbox)!!.isChecked)
        // Unchecking is always allowed, and frees the place for another contact.
        first.performClick()
        second.performClick()
        assertEquals(listOf("2"), adapter.selectedContactIds.toList())

        // Confirming hands the selection back to the caller.
        activity.findViewById<Button>(R.id.confirm_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The selected ids come back as a string ArrayList under "contactIds".
        assertEquals(listOf("2"), shadowOf(activity).resultIntent.getStringArrayListExtra("contactIds"))
    }
}
