/*
 * Starts the map display screen with the intent from its own factory for one place, finds the
 * bottom sheet by its fragment tag and checks that it shows the place's description. Clicking the
 * sheet's close button must then leave the activity finishing.
 */
package com.cytadex.map

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.map.overlay.MapDisplayBottomSheetFragment
import com.cytadex.commons.geo.LatLonE6
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MapDisplayActivityTest {

    @Test
    fun thePlaceOpensInTheMapSheetAndTheScreenClosesWithIt() {
        val place = MapDisplayInfo(LatLonE6.fromDegrees(18.4655, -66.1057), "Old San Juan ferry pier")
        // As the purchase page's map request opens it.
        val intent = MapDisplayActivity.createStartIntent(ApplicationProvider.getApplicationContext<Context>(), place)
        // setup takes the activity through create, start, resume and visible; the idle then runs
        // the main-thread work still pending, such as adding the sheet.
        val activity = Robolectric.buildActivity(MapDisplayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag("map_display_fragment") as MapDisplayBottomSheetFragment
        val view = sheet.requireView()
        assertEquals("Old San Juan ferry pier", view.findViewById<TextView>(R.id.description)!!.text.toString())

        // Closing the sheet is expected to finish the whole activity, not just dismiss the sheet.
        view.findViewById<Button>(R.id.close_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
