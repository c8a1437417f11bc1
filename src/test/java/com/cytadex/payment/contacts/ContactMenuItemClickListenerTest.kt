/*
 * A Robolectric test that runs the contact details screen against a local app server stub. It
 * opens one contact row's popup menu, confirms the removal dialog, and checks both the remove
 * request and the emptied list. The handler and the test share the mutable contacts list. A remove
 * request is read into `removed` and the matching contact is dropped from the list, while every
 * other path is answered with the list as it stands. The @After hook clears the repository's
 * pending contacts for "friends" so a cached answer does not reach later tests.
 */
package com.cytadex.payment.contacts

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.idleUntil
import com.cytadex.payment.layOut
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContact
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactPersonalInfo
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactStatus
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsResponse
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountRemoveContactRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountRemoveContactResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(AndroidJUnit4::class)
class ContactMenuItemClickListenerTest {

    @Test
    fun theMenusRemoveAsksFirstThenTheServerRemovesTheContactAndItLeavesTheList() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A server at the app's server setting that holds one contact until it is asked to remove it.
        val contacts = mutableListOf(MVPaymentAccountContact().setId("1").setStatus(MVPaymentAccountContactStatus.ACTIVE)
            .setPersonalInfo(MVPaymentAccountContactPersonalInfo().setFirstName("Ana")))
        val removed = MVPaymentAccountRemoveContactRequest()
        // Any path other than the remove path gets a get-contacts response, which is how the
        // screen's first load sees the one contact.
        withAppServer({ exchange ->
            exchange.replyThrift(if (exchange.requestURI.path == "/account_contacts_remove") {
                // Fills the shared `removed` request, which the test checks after the dialog to
                // confirm the context and contact id that were sent.
                exchange.readThrift(removed)
                contacts.removeAll { it.id == removed.contactId }
                // ArrayList(contacts) puts a snapshot of the list after removal into the response,
                // so the reply holds no contacts once "1" is removed.
                MVPaymentAccountRemoveContactResponse().setContacts(MVPaymentAccountContacts().setContacts(ArrayList(contacts)))
            } else {
                MVPaymentAccountGetContactsResponse().setContacts(MVPaymentAccountContacts().setContacts(ArrayList(contacts)))
            })
        }) {
            // The remove dialog's settings use the delete-contact string for both text ids, with
            // ok and cancel as the buttons. They are passed as the remove-dialog slot of the
            // settings below.
            val removeDialog = PaymentAccountContactScreenSettings(0, R.string.payment_account_options_delete_contact,
                R.string.payment_account_options_delete_contact, android.R.string.ok, android.R.string.cancel)
            // The context id "friends" must match both the repository state cleared in @After and
            // the paymentContext asserted on the remove request.
            val settings = PaymentAccountContactSettings("friends", PaymentAccountContactScreenSettings(0, 0, 0, R.string.payment_account_add_contact_name, 0), 0,
                PaymentAccountContactScreenSettings(), null, removeDialog, 0, null, null)
            val intent = Intent(application, PaymentAccountContactDetailsActivity::class.java).putExtra("paymentSettings", settings)
            val activity = Robolectric.buildActivity(PaymentAccountContactDetailsActivity::class.java, intent).setup().get()
            // Returns null until the recycler view exists and its adapter count equals the
            // server's list size. That size is 1 before removal and 0 after.
            fun list(): RecyclerView? = activity.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter?.itemCount == contacts.size }
            idleUntil(1000) { list()?.adapter is PaymentAccountContactDetailsActivity.ContactsAdapter }
            val recyclerView = list()!!
            // Lays the list out so that the view holder for position 0 exists to be clicked.
            layOut(recyclerView)

            // The row's menu offers the active contact's one action, remove, which asks first.
            recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageButton>(R.id.action_menu)!!.performClick()
            // The popup shown by the click is read from the latest-menu record. An active contact
            // is expected to offer exactly one item.
            val menu = ShadowPopupMenu.getLatestPopupMenu().menu
            assertEquals(1, menu.size())
            assertEquals(application.getString(R.string.payment_account_options_delete_contact), menu.getItem(0).title.toString())
            menu.performIdentifierAction(menu.getItem(0).itemId, 0)
            // Idles the main looper so the dialog fragment's transaction commits before it is
            // looked up by tag.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("remove_contact_dialog_tag") as DialogFragment
            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The removal is a server round trip, so the test waits for the adapter to empty
            // rather than asserting at once.
            idleUntil(1000) { recyclerView.adapter?.itemCount == 0 }
            assertEquals("friends", removed.paymentContext)
            assertEquals("1", removed.contactId)
            assertEquals(0, recyclerView.adapter!!.itemCount)
        }
    }

    /** The contacts the server answered are kept for the context; the next class starts without them. */
    @After
    fun forgetTheContacts() = PaymentAccountContactsRepository.getInstance(ApplicationProvider.getApplicationContext<Application>())
        .getState("friends").pendingContacts.set(null)
}
