/*
 * Robolectric tests that feed simulated satellite status events to position providers and record
 * which PositionProviderStatus values reach a listener. The first test builds its provider through
 * ScannerFactory from a context, a main-looper Handler, a TestServerClock and a Config2. It then
 * starts and stops GNSS status on the shadow LocationManager, and idles the main looper after each
 * step so that posted callbacks run. The second test calls GpsStatusForwarder directly, with no
 * looper involved.
 */
package com.zalririx.sdk.internal

import android.app.Application
import android.content.Context
import android.location.GpsStatus
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The fused position provider that the SDK's permission module builds reports the satellite
 * positioning's status while it listens, and the older GpsStatus events reach a provider's listener
 * through its forwarder.
 */
@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class PositionProvidersTest {

    /**
     * Robolectric's application; its LOCATION_SERVICE is a shadowed LocationManager on which the
     * test can fire GNSS status events.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theFusedProviderReportsTheSatelliteStatusUntilItStops() {
        val provider = ScannerFactory.create(
            PermissionModule(),
            Provider { context },
            Provider { Handler(Looper.getMainLooper()) },
            Provider { TestServerClock() },
            Provider { Config2() }
        ).get()
        val statuses = mutableListOf<Any?>()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Collects every status the provider reports, in order of arrival.
        provider.addLocationListener { statuses += it }
        shadowOf(locationManager).simulateGnssStatusStarted()
        // Runs the callbacks posted to the main-looper Handler, so the started event is delivered
        // before the provider is stopped.
        shadowOf(Looper.getMainLooper()).idle()
        // The provider is stopped before the stopped event is simulated; the single-entry
        // assertion below shows that nothing reaches the listener after stop().
        provider.stop()
        shadowOf(locationManager).simulateGnssStatusStopped()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(PositionProviderStatus.ENABLED), statuses)
    }

    @Test
    fun gpsStatusEventsReachTheProvidersListener() {
        val statuses = mutableListOf<PositionProviderStatus>()
        val forwarder = GpsStatusForwarder(GpsStatusPositionProvider(ProviderStatusListener { statuses += it }))

        // Three events yield two statuses: GPS_EVENT_FIRST_FIX adds nothing, and STARTED and
        // STOPPED map to ENABLED and DISABLED in that order.
        forwarder.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED)
        forwarder.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX)
        forwarder.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED)

        assertEquals(listOf(PositionProviderStatus.ENABLED, PositionProviderStatus.DISABLED), statuses)
    }
}
