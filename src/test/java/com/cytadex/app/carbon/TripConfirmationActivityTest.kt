/*
 * Exercises the trip confirmation screen under Robolectric. One test starts it with a payload and
 * a title extra, picks answers, and submits once an answer is chosen. The other test starts it
 * with no extras at all and expects it to finish at once.
 */
package com.cytadex.app.carbon

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class TripConfirmationActivityTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    @Test
    fun theSubmitButtonWaitsForAnAnswerAndThenSendsItAndCloses() {
        val intent = Intent(app, TripConfirmationActivity::class.java)
            .putExtra("CONFIRMATION_PAYLOAD_PARAM", "trip-payload")
            .putExtra("TITLE_PARAM", "How was your trip?")
        // setup() takes the activity through create, start and resume, so its views and the submit
        // button's starting disabled state are ready to read.
        val screen = Robolectric.buildActivity(TripConfirmationActivity::class.java, intent).setup().get()
        // The order fixes the indexes used below: 0 is the good answer, 1 the bad one and 2 the
        // didn't-ride one, matching the expected checked list of false, true, false.
        val items = listOf(R.id.good_item, R.id.bad_item, R.id.didnt_ride_item).map { screen.findViewById<ListItemView>(it) }
        val submit = screen.findViewById<Button>(R.id.submit_button)
        assertFalse(submit.isEnabled)

        // With no answer picked a submit does nothing; a picked answer is the only one checked.
        submit.performClick()
        assertFalse(screen.isFinishing)
        items[0].performClick()
        items[1].performClick()
        assertEquals(listOf(false, true, false), items.map { it.isChecked })
        assertTrue(submit.isEnabled)

        submit.performClick()
        // Closing is seen only through isFinishing; what the screen sent with the payload is not
        // inspected here.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutAPayloadTheScreenCloses() {
        val screen = Robolectric.buildActivity(TripConfirmationActivity::class.java, Intent(app, TripConfirmationActivity::class.java)).setup().get()
        assertTrue(screen.isFinishing)
    }
}
