/*
 * Fetches the helper's low-accuracy, rarely updating location source and feeds network fixes
 * through the shadow location manager, first without and then with the coarse location permission.
 * Without permission a registered callback receives nothing and the source holds no location.
 * After the grant the callback is added again, and the next fix reaches the callback, the source's
 * location and its provider view.
 */
package com.cytadex.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.TestDevice
import location.LocationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LocationPermissionHelperTest {

    /**
     * A network-provider fix stamped with the current time; only the latitude differs between
     * calls.
     */
    private fun networkFix(latitude: Double) = Location(LocationManager.NETWORK_PROVIDER).apply {
        this.latitude = latitude
        longitude = 34.8
        accuracy = 40f
        time = System.currentTimeMillis()
    }

    @Test
    fun theLowAccuracySourceDeliversNetworkFixesOnlyOnceLocationIsGranted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The helper is one per process; an earlier test's application may have made it.
        TestDevice.dropLocationHelper()
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        val source = LocationPermissionHelper.get(app).getPermissionAwareLowAccuracyRareUpdates()
        val received = mutableListOf<Location>()
        val callback = LocationCallback { received += it }

        source.addCallback(callback)
        locationManager.simulateLocation(networkFix(32.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(received.isEmpty())
        assertNull(source.location)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The same callback is added again after the grant; the assertion below expects the later
        // fix to arrive once, not twice.
        source.addCallback(callback)
        val fix = networkFix(32.1)
        locationManager.simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the post-grant fix arrives; the 32.0 fix sent before the grant never does.
        assertEquals(listOf(fix), received)
        assertEquals(fix, source.location)
        assertEquals(fix, source.asProvider().get())
    }
}
