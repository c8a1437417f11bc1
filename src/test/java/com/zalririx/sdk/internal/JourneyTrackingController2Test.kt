/*
 * Drives JourneyTrackingController2 with tracker state changes and tracker exceptions, and writes
 * each journey listener callback into `heard` as a string so a test can compare the exact order.
 * Each test builds a JourneyContext with real connectivity and location services under
 * Robolectric, puts a JourneyStateManager over it, and runs the controller on an unconfined scope,
 * so launched work starts on the calling thread before the next assertion. The first test also
 * registers an idle publisher to capture the events emitted on entering idle. The second test
 * drives check-ins through the manager before the controller reacts to an exception or to a
 * tracker.
 */
package com.zalririx.sdk.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A journey follows its tracker: it tracks, idles without positions, closes, and a failed check-in is not ready. */
@RunWith(RobolectricTestRunner::class)
class JourneyTrackingController2Test {

    /**
     * Shared log of callbacks. Tests assert on its order, its size and its last entry, so only the
     * callbacks that append here can be observed.
     */
    private val heard = mutableListOf<String>()
    /**
     * Check-in, closing, closed, not-ready, tracking and idle are recorded. Checking-out, ready,
     * sync and warning callbacks do nothing.
     */
    private val journeyListener = object : JourneyTracking.Listener {
        override fun onCheckingIn() { heard += "checkingIn" }
        override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) {}
        override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {
            // Closing with tracker "tracker-1" and source BACKEND records "closed tracker-1
            // BACKEND".
            heard += "closed ${trackerId.value()} $closingSource"
        }
        override fun onClosing() { heard += "closing" }
        // EnumSet.toString gives the bracketed form, for example "notReady [TRACKING_ELSEWHERE]".
        override fun onNotReady(reasons: EnumSet<NotReadyReason>) { heard += "notReady $reasons" }
        override fun onReady(nearbyStations: List<Station>) {}
        override fun onSync() {}
        // trackerId is nullable, so a tracker without an id would be recorded as "tracking null".
        override fun onTracking(tracker: Tracker) { heard += "tracking ${tracker.trackerId?.value()}" }
        override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
            heard += "idle $reasons"
        }
        override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {}
    }
    /**
     * fetchInfo never invokes its callback, so the compatibility checker gets no info response in
     * these tests.
     */
    private val noInfo = object : Tracker2 {
        override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
    }

    @Test
    fun journeyTracksIdlesAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val idleEvents = mutableListOf<DataEvent>()
        // Collects every DataEvent the idle publisher emits, which is how the published idle
        // reason is checked below.
        val idleMonitor = TrackingIdleEventPublisher(TestServerClock()).apply { addListener { idleEvents += it } }
        // The result of registering the idle publisher with the hub is handed to the context as
        // its second argument.
        val context = JourneyContext(CompatibilityChecker(noInfo), MonitorHub2().registerMonitor(idleMonitor)).apply {
            setJourneyListener(journeyListener)
            connectivityStatus = ConnectivityReceiver(app, TestServerClock())
            locationServices = LocationServices(app)
        }
        val manager = JourneyStateManager(context, JourneyStateFactory())
        val controller = JourneyTrackingController2(
            context, manager, LocationPermissionChecker(app), CoroutineScope(Dispatchers.Unconfined), DispatcherProvider()
        )
        val tracker = TrackerImpl(TrackerId.create("tracker-1"))

        // The first TRACKING state starts the journey, and the listener records "tracking
        // tracker-1".
        controller.onTrackerStateChanged(tracker, TrackerData(), TrackerState.TRACKING)
        // the position provider goes off: the running journey idles and publishes why
        context.positionProviderStatus = PositionProviderStatus.DISABLED
        // The same state arrives again with the provider disabled, and the running journey moves
        // to idle with LOCATION_SERVICE_NOT_AVAILABLE instead of reporting tracking a second time.
        controller.onTrackerStateChanged(tracker, TrackerData(), TrackerState.TRACKING)
        // Exactly one idle event is published, and its attributes serialise to a JSON object that
        // lists the reason.
        assertEquals(listOf("""{"reason":["LOCATION_SERVICE_NOT_AVAILABLE"]}"""), idleEvents.map { it.attributes.toString() })
        controller.onTrackerStateChanged(tracker, TrackerData(), TrackerState.CLOSING)
        // The closing source passed to onClosed is the one carried in TrackerData.
        controller.onTrackerStateChanged(tracker, TrackerData(closingSource = JourneyTracking.ClosingSource.BACKEND), TrackerState.CLOSED)
        assertEquals(
            listOf("tracking tracker-1", "idle [LOCATION_SERVICE_NOT_AVAILABLE]", "closing", "closed tracker-1 BACKEND"),
            heard
        )

        // a check-in the server refuses for lack of connection leaves a checking-in journey not ready; elsewhere it is ignored
        controller.handleTrackerException(TrackerException(TrackerException.ErrorType.NO_CONNECTION), null)
        // The journey is closed here, so NO_CONNECTION adds no callback and the log keeps its four
        // entries.
        assertEquals(4, heard.size)
        controller.handleTrackerException(TrackerException(TrackerException.ErrorType.TRACKING_ELSEWHERE), null)
        // TRACKING_ELSEWHERE is still reported on the closed journey, as a not-ready reason with
        // the same name.
        assertEquals("notReady [TRACKING_ELSEWHERE]", heard.last())
    }

    @Test
    fun checkInRefusedForLackOfConnectionIsNotReadyAndAnOpenedTrackerTracks() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // No monitor hub is passed here; the context is built with the compatibility checker
        // alone.
        val context = JourneyContext(CompatibilityChecker(noInfo)).apply {
            setJourneyListener(journeyListener)
            connectivityStatus = ConnectivityReceiver(app, TestServerClock())
            locationServices = LocationServices(app)
        }
        val manager = JourneyStateManager(context, JourneyStateFactory())
        val controller = JourneyTrackingController2(
            context, manager, LocationPermissionChecker(app), CoroutineScope(Dispatchers.Unconfined), DispatcherProvider()
        )
        // location() throws, so any read of it during check-in would fail the test.
        val station = object : Station {
            override fun id() = "8503000"
            override fun name() = "Central"
            override fun location(): GeoJsonPoint = throw UnsupportedOperationException()
            override fun communities() = listOf(CommunityId.create("zone-1"))
        }
        // The resume body is empty, so any result delivered to this continuation is discarded.
        val caller = Continuation<Int?>(EmptyCoroutineContext) {}
        val params = CheckInParamsWithPositions(
            CommunityId.create("zone-1"), station, station, TicketSettings.create(ClassLevel.SECOND),
            emptyList(), CheckInStationSource.Position(Instant.ofEpochMilli(0), GeoJsonPoint.create(8.54, 47.37), 10f), true, null, emptyList(), caller
        )

        // The check-in records "checkingIn".
        manager.checkIn(params)
        // During check-in, NO_CONNECTION becomes not ready with the reason CONNECTIVITY. In the
        // first test the same error on a closed journey added nothing.
        controller.handleTrackerException(TrackerException(TrackerException.ErrorType.NO_CONNECTION), null)
        // A second check-in after not ready is accepted and records "checkingIn" again.
        manager.checkIn(params)
        // A checking-in journey that receives TRACKING reports tracking with the new tracker's id.
        controller.onTrackerStateChanged(TrackerImpl(TrackerId.create("tracker-2")), TrackerData(), TrackerState.TRACKING)
        assertEquals(listOf("checkingIn", "notReady [CONNECTIVITY]", "checkingIn", "tracking tracker-2"), heard)
    }
}
