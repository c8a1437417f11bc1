package com.cytadex.app.mot.purchase

import android.os.Looper
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.mot.model.MotStopSelectionStep
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitStop
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MotStopSelectionFragmentTest {

    class Host : CytadexAppActivity()

    /** The station activation step that shows the stop selection and takes the chosen stop. */
    class Activation : Fragment(), MotStopSelectionFragment.StationSelectionListener {
        var stop: TransitStop? = null
        var isOrigin: Boolean? = null

        override fun onStopSelected(transitStop: TransitStop, enabled: Boolean) {
            stop = transitStop
            isOrigin = enabled
        }
    }

    @Test
    fun theSearchedStopIsHandedOnAsTheOrigin() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val activation = Activation()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, activation, "activation").commitNow()
        val names = listOf("Tel Aviv Savidor", "Haifa Center", "Jerusalem Navon", "Haifa Hof HaCarmel")
        val stops = names.mapIndexed { i, name -> TransitStop(ServerId(i + 1), name, LatLonE6(32_000_000 + i, 34_800_000), emptyList()) }
        val step = MotStopSelectionStep(ArrayList(stops), "Where did you board?", "Search stations", "Continue", true, null)
        val rail = TransitType(ServerId(2), "Rail", TransitType.VehicleType.TRAIN, TransitType.ViewType.DEFAULT)
        val fragment = MotStopSelectionFragment.newInstance(step, rail)
        activation.childFragmentManager.beginTransaction().add(fragment, "stops").commitNow()

        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        val continueButton = view.findViewById<Button>(R.id.continue_button)!!
        assertEquals(4, list.adapter!!.itemCount)
        assertFalse(continueButton.isEnabled)

        view.findViewById<SearchView>(R.id.search_view)!!.setQuery("haifa", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(continueButton.isEnabled)

        continueButton.performClick()
        assertEquals("Haifa Hof HaCarmel", activation.stop!!.name)
        assertEquals(true, activation.isOrigin)
    }
}
