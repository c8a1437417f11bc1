/*
 * Checks that deleting a payment profile goes through a confirmation dialog before any request is
 * made. The server records each path and the decoded delete request, and answers with an empty
 * Thrift response and status 200. The test opens the screen for profile id 7, clicks delete, waits
 * until the dialog fragment has a view and checks that nothing was sent yet. It then clicks the
 * dialog's own delete button and waits for the screen to finish.
 */
package com.cytadex.payment.account.profile

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.network.model.ServerId
import com.cytadex.payment.idleUntil
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVDeleteProfileRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentEmptyResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountEditProfileActivityTest {

    @Test
    fun confirmingTheDeleteDialogDeletesTheProfileOnTheServerAndClosesTheScreen() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A server at the app's server setting that deletes whatever profile it is asked to.
        val paths = mutableListOf<String>()
        val sent = MVDeleteProfileRequest()
        withAppServer({ exchange ->
            paths.add(exchange.requestURI.path)
            exchange.readThrift(sent)
            exchange.replyThrift(MVPaymentEmptyResponse())
        }) {
            val activity = Robolectric.buildActivity(PaymentAccountEditProfileActivity::class.java,
                PaymentAccountEditProfileActivity.createStartIntent(context, ServerId(7))).setup().get()
            idleUntil { activity.findViewById<View>(R.id.delete_button) != null }
            activity.findViewById<View>(R.id.delete_button).performClick()
            var dialog: DialogFragment? = null
            idleUntil {
                dialog = activity.supportFragmentManager.findFragmentByTag("PaymentAccountDeleteProfileDialogFragment") as DialogFragment?
                dialog?.view != null
            }
            // The first click only opens the dialog; no request has been made yet.
            assertTrue(paths.isEmpty())

            // The dialog's view has its own delete_button, separate from the screen's, and this
            // click is the one that sends the request.
            dialog!!.requireView().findViewById<View>(R.id.delete_button)!!.performClick()
            idleUntil { activity.isFinishing }
            assertEquals(listOf("/payment_delete_profile"), paths)
            assertEquals(7, sent.profileId)
            // After the successful delete the screen finishes with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }
}
