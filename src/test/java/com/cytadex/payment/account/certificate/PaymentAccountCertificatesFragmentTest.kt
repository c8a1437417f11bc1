/*
 * Tests the certificate list on the account screen and its removal flow. Before each test the
 * manager holds an account with two certificate previews. openList opens the account screen, waits
 * until the fragment's recycler view has an adapter, then lays the view out at 1080 x 1920 so that
 * its rows are bound and can be clicked. One test clicks the rows; the other calls the removal
 * dialog's positive-button callback directly while a local server records the request and refuses
 * it with 403.
 */
package com.cytadex.payment.account.certificate

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.cytadex.payment.layOut
import com.cytadex.payment.readThrift
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.cytadex.payment.withAppServer
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountCertificateRemoveRequest
import dialogs.AlertDialogFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(AndroidJUnit4::class)
class PaymentAccountCertificatesFragmentTest {

    @Before
    fun loadAccount() {
        // An account with a certificate that can be opened and one that can only be removed.
        holdAccount(PaymentAccount(null, null, listOf(
            PaymentAccountCertificatePreview("students", null, "Student card", "Valid", "Approved", PaymentCertificateStatus.APPROVED, 5, false),
            PaymentAccountCertificatePreview("seniors", null, "Senior card", "Pending", null, PaymentCertificateStatus.PENDING, null, true),
        ), null, null))
    }

    @After
    fun dropTheAccount() = dropAccount()

    private fun openList(): Pair<PaymentAccountCertificatesFragment, RecyclerView> {
        val activity = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        var fragment: PaymentAccountCertificatesFragment? = null
        idleUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.certificates_fragment) as PaymentAccountCertificatesFragment?
            fragment?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null
        }
        val recyclerView = fragment!!.recyclerView
        // Without a layout pass the recycler view binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        layOut(recyclerView)
        return fragment!! to recyclerView
    }

    @Test
    fun theAccountScreenListsTheCertificatesAndTheirActions() {
        val (fragment, recyclerView) = openList()
        fun row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView as ListItemView
        // Two certificates give three items, and the test uses positions 1 and 2 for them;
        // position 1 is the students certificate.
        assertEquals(3, recyclerView.adapter!!.itemCount)

        // A certificate with an id opens the registration of its payment context.
        row(1).performClick()
        // Robolectric records the started intent; its paymentContext extra is students, the first
        // field of that preview.
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(PaymentRegistrationActivity::class.java.name, started.component!!.className)
        assertEquals("students", started.getStringExtra("paymentContext"))

        // One without an id has a menu whose remove asks in the removal dialog.
        row(2).accessoryView!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The first menu item is the remove action; running it queues the dialog, which appears
        // only after the main looper is idled.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("remove_certificate_dialog_tag"))
    }

    @Test
    fun aRemovalThatTheServerRefusesShowsTheError() {
        val paths = mutableListOf<String>()
        val sent = MVPaymentAccountCertificateRemoveRequest()
        withAppServer({ exchange ->
            paths.add(exchange.requestURI.path)
            exchange.readThrift(sent)
            // A 403 with no body (length -1) is the refusal, and closing the exchange ends the
            // response.
            exchange.sendResponseHeaders(403, -1)
            exchange.close()
        }) {
            val (fragment, _) = openList()
            // This acts as if the removal dialog had been confirmed, passing certificate id 5 in
            // the bundle without showing any dialog.
            fragment.onAlertDialogButtonClicked("remove_certificate_dialog_tag", DialogInterface.BUTTON_POSITIVE,
                Bundle().apply { putString("certificate_id_tag", "5") })
            idleUntil { fragment.childFragmentManager.fragments.any { it is AlertDialogFactory } }
            assertEquals(listOf("/account_remove_certificate"), paths)
            // The id sent to the server is the one taken from the bundle.
            assertEquals("5", sent.certificateId)
            // The refusal shows up as an alert dialog among the fragment's child fragments.
            assertNotNull(fragment.childFragmentManager.fragments.firstOrNull { it is AlertDialogFactory })
        }
    }
}
