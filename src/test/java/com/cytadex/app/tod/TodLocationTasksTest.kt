/*
 * Checks that TodLocationTasks names a pickup after the address that reverse geocoding finds at
 * its coordinates. A Robolectric shadow replaces every Geocoder, so the test sets the answer
 * through one static list. A hand-built MetroContext, whose bounds contain the pickup, is passed
 * to the task. The finish helper drives the returned Play services Task to completion before any
 * title is read.
 */
package com.cytadex.app.tod

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.base.MetroContext
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.google.android.gms.tasks.Task
import java.util.Locale
import java.util.TimeZone
import metro.MetroInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ui.ConfigHolder

@RunWith(AndroidJUnit4::class)
@Config(shadows = [TodLocationTasksTest.AddressesGeocoder::class])
class TodLocationTasksTest {

    /** Every geocoder answers with [addresses]; Robolectric's own keeps them per instance. */
    @Implements(Geocoder::class)
    class AddressesGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

        companion object {
            // Volatile, so a write from the test thread is visible to whichever thread performs
            // the geocoding.
            @Volatile var addresses: List<Address> = emptyList()
        }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Spans 32 to 33 degrees north and 34 to 35 degrees east, in millionths of a degree. The
     * pickup at 32.5, 34.5 lies within it.
     */
    private val bounds = Polygon(listOf(LatLonE6(32000000, 34000000), LatLonE6(33000000, 35000000)))
    private val metroContext = MetroContext(
        MetroInfo(ServerId(1), 1L, "en", "metro", "class", TimeZone.getTimeZone("UTC"), bounds, LatLonE6(32500000, 34500000), "1", "country", "cc", 0, emptyList(), emptyList()),
        emptyMap()
    )

    private fun finish(task: Task<*>) {
        // Sleeps and idles the main looper in turns until the task completes. The last idle runs
        // whatever completion posted. There is no limit, so a task that never completes keeps the
        // test waiting.
        while (!task.isComplete) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLocationIsNamedAfterTheAddressTheGeocoderFindsThere() {
        val pickup = LocationDescriptor.fromLatLon(LatLonE6.fromDegrees(32.5, 34.5))
        // With no address found, the pickup keeps its null title.
        AddressesGeocoder.addresses = emptyList()
        finish(TodLocationTasks.createLocationTask(context, metroContext, pickup))
        assertNull(pickup.title)

        val address = Address(Locale.US).apply {
            latitude = 32.5
            longitude = 34.5
            setAddressLine(0, "12 Harbour Road")
            setAddressLine(1, "Old Port")
        }
        AddressesGeocoder.addresses = listOf(address)
        // The shared list is reset in finally, so it cannot reach other tests if the task throws.
        try {
            finish(TodLocationTasks.createLocationTask(context, metroContext, pickup))
        } finally {
            AddressesGeocoder.addresses = emptyList()
        }
        assertEquals("12 Harbour Road", pickup.title)
        assertEquals("Old Port", (pickup.subtitle!!.single() as ConfigHolder).text)
    }
}
