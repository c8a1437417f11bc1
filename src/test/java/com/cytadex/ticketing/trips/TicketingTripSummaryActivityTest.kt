/*
 * Opens TicketingTripSummaryActivity from a trip_summary deep link for trip-1, with no server
 * started. It expects the error dialog tagged ticketing_trip_summary_error_dialog instead of a
 * summary, and dismissing that dialog must finish the activity.
 */
package com.cytadex.ticketing.trips

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dialogs.AlertDialogFactory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TicketingTripSummaryActivityTest {

    /** The trip of a deep link can't be fetched in this build: the screen shows its error dialog, and dismissing it closes the screen. */
    @Test
    fun aTripThatCannotBeLoadedShowsTheErrorDialogWhichClosesTheScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TicketingTripSummaryActivity::class.java)
            .setData(Uri.parse("cytadex://trip_summary?ti=trip-1"))
        val activity = Robolectric.buildActivity(TicketingTripSummaryActivity::class.java, intent).setup().get()
        // One idle lets the failed load post the dialog before the test looks it up.
        shadowOf(Looper.getMainLooper()).idle()
        // The nullable cast yields null instead of throwing when no fragment has that tag, so
        // assertNotNull reports the miss.
        val dialog = activity.supportFragmentManager.findFragmentByTag("ticketing_trip_summary_error_dialog") as AlertDialogFactory?
        assertNotNull(dialog)
        // The screen stays open while the dialog is showing.
        assertFalse(activity.isFinishing)

        dialog!!.dismiss()
        // Idling runs the work the dismissal posted, which is what finishes the screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
