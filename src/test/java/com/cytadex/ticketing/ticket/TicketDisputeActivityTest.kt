package com.cytadex.ticketing.ticket

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import server.AppServer

@RunWith(AndroidJUnit4::class)
class TicketDisputeActivityTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()

    /**
     * A ticket's dispute link opens the form; submit waits for the email, the problem type and the description, and sends
     * the dispute, which the stub server refuses (a ticket path): the error dialog shows over the form, which stays open.
     */
    @Test
    fun aFilledDisputeIsSentAndItsRefusalShowsTheErrorDialog() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val intent = Intent(app, TicketDisputeActivity::class.java).setData(Uri.parse("cytadex://ticket_dispute?ti=ticket-7&rc=context-1"))
            val activity = Robolectric.buildActivity(TicketDisputeActivity::class.java, intent).setup().get()
            val submit = activity.findViewById<Button>(R.id.submit_button)
            activity.findViewById<EditText>(R.id.email_input_text_view).setText("rider@example.com")
            activity.problemTypeAutoComplete.setText(activity.getString(R.string.open_dispute_problem_type_wrong_price))
            assertFalse(submit.isEnabled)
            activity.findViewById<EditText>(R.id.description_input_text_view).setText("Charged twice")
            assertTrue(submit.isEnabled)

            submit.performClick()
            idleUntil(1000) { activity.supportFragmentManager.findFragmentByTag("TicketDisputeActivity") is AlertDialogFactory }
            assertTrue(activity.supportFragmentManager.findFragmentByTag("TicketDisputeActivity") is AlertDialogFactory)
            assertFalse(activity.isFinishing)
        }
    }

    /** Without a dispute link there is nothing to dispute: the screen closes. */
    @Test
    fun aStartWithoutALinkClosesTheScreen() {
        val activity = Robolectric.buildActivity(TicketDisputeActivity::class.java, Intent(app, TicketDisputeActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
