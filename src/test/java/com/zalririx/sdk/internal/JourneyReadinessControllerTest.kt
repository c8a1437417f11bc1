/*
 * Builds a journey context with Robolectric's location manager reporting GPS on, real connectivity
 * and location services, an empty station list, and a compatibility checker whose server never
 * answers. The state manager and readiness controller share that context. The listener records
 * each readiness and tracking callback in `heard`, so the final assertion checks the whole order
 * of states. Dispatchers.Unconfined runs anything the controller launches at once on the test
 * thread.
 */
package com.zalririx.sdk.internal

import android.content.Context
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The position provider's status decides whether a journey can start, and whether a running one idles. */
@RunWith(RobolectricTestRunner::class)
class JourneyReadinessControllerTest {

    private val heard = mutableListOf<String>()
    private val journeyListener = object : JourneyTracking.Listener {
        override fun onCheckingIn() {}
        override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) {}
        override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {}
        override fun onClosing() {}
        override fun onNotReady(reasons: EnumSet<NotReadyReason>) { heard += "notReady $reasons" }
        override fun onReady(nearbyStations: List<Station>) { heard += "ready" }
        override fun onSync() {}
        override fun onTracking(tracker: Tracker) { heard += "tracking" }
        override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
            heard += "idle $reasons"
        }
        override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {}
    }
    /**
     * Drops every info request without calling back, so no compatibility answer ever affects
     * readiness here.
     */
    private val noInfo = object : Tracker2 {
        override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
    }

    @Test
    fun providerStatusSetsReadinessAndIdlesARunningJourney() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Turns the GPS provider on in Robolectric's location manager before the location services
        // read it.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val context = JourneyContext(CompatibilityChecker(noInfo)).apply {
            setJourneyListener(journeyListener)
            connectivityStatus = ConnectivityReceiver(app, TestServerClock())
            locationServices = LocationServices(app)
            // An empty station list at time 0. This is why NO_NEARBY_STATION remains once the
            // location reason is gone.
            onStations(TimedStations(Instant.ofEpochMilli(0), emptyList()))
        }
        val manager = JourneyStateManager(context, JourneyStateFactory())
        val controller = JourneyReadinessController(
            context, manager, LocationPermissionChecker(app),
            object : TrackerNotFoundHandler { override fun onNotFound() {} },
            CoroutineScope(Dispatchers.Unconfined), DispatcherProvider()
        )

        // without the location permission a ready journey is not; the provider back on leaves the station reason only
        manager.ready()
        // NO_PERMISSION is reported as LOCATION_SERVICE_NOT_AVAILABLE.
        controller.onProviderStatusChanged(PositionProviderStatus.NO_PERMISSION)
        controller.onProviderStatusChanged(PositionProviderStatus.ENABLED)

        // a running journey idles while the provider is off and tracks again once it is on
        manager.startTracking(TrackerImpl(TrackerId.create("tracker-1")))
        // While tracking, DISABLED gives an idle callback rather than a not-ready one, and the
        // context keeps the new status.
        controller.onProviderStatusChanged(PositionProviderStatus.DISABLED)
        assertEquals(PositionProviderStatus.DISABLED, context.positionProviderStatus)
        // ENABLED takes the journey from idle back to tracking.
        controller.onProviderStatusChanged(PositionProviderStatus.ENABLED)
        // "ready" comes first, from `manager.ready()`, before any provider status is pushed.
        assertEquals(
            listOf(
                "ready", "notReady [LOCATION_SERVICE_NOT_AVAILABLE]", "notReady [NO_NEARBY_STATION]",
                "tracking", "idle [LOCATION_SERVICE_NOT_AVAILABLE]", "tracking"
            ),
            heard
        )
    }
}
