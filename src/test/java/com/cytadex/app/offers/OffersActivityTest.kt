/*
 * Runs the offers screen under Robolectric against the stub server with the wallet payment
 * context. It waits for the list, checks three offers and a Claim button on the first row, and
 * then clicks that button. The server refuses the claim, which should show the general error
 * dialog, and dismissing that dialog should finish the activity.
 */
package com.cytadex.app.offers

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.configure
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

@RunWith(AndroidJUnit4::class)
class OffersActivityTest {

    @Test
    fun theScreenListsTheAccountsOffersAndARefusedClaimShowsAnErrorWhoseDismissalClosesIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        configure("PAYMENT_CONTEXT" to "wallet")
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val activity = Robolectric.buildActivity(OffersActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            // The adapter becomes an OffersAdapter only once the offers have loaded, so the test
            // polls for that type instead of reading the list right after setup.
            idleUntil { list.adapter is OffersAdapter }
            assertEquals(3, list.adapter!!.itemCount)
            // A RecyclerView binds no view holders until it is measured and laid out. The 1000 by
            // 1000 box gives row 0 room, so findViewHolderForAdapterPosition(0) is not null.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            val claimRow = list.findViewHolderForAdapterPosition(0)!!.itemView
            val claimButton = claimRow.requireViewById<Button>(R.id.action_button)
            assertEquals("Claim", claimButton.text.toString())

            // The server refuses the claim: the screen tells of it, and closing the dialog closes the screen.
            claimButton.performClick()
            idleUntil { activity.supportFragmentManager.fragments.any { it is AlertDialogFactory } }
            // single() also checks that exactly one error dialog was added.
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFactory>().single()
            assertEquals(app.getString(R.string.general_error_message),
                dialog.requireDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.dismiss()
            // The effect of the dismissal reaches the activity through the main looper, so the
            // looper is idled before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
        }
    }
}
