/*
 * Checks that NearbyStationResolver merges beacon stations and position-based stations into the
 * journey's nearby list, with beacon stations first and no station listed twice. Station lookups
 * happen only after the lifecycle monitor has seen onStart. Positions enter through a stub monitor
 * whose listener list the test reads directly. StationDiscoveryTracker calls the station adapter
 * on an unconfined scope, so results arrive before the next assertion. Removing the journey as a
 * listener detaches the position listener and clears the check-in sources.
 */
package com.zalririx.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.StationRest
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A position fix in the foreground brings the stations found around it to the journey, after the beacon stations and
 * once each; the last listener leaving stops the tracking and forgets the stations.
 */
class NearbyStationResolverTest {

    /**
     * One point serves as every station's location and as the device position.
     */
    private val here = GeoJsonPoint.create(8.54, 47.37)

    /**
     * Builds a StationRest from the id alone, passing it twice, with location `here` and an empty
     * list.
     */
    private fun station(id: String) = StationRest(id, id, here, emptyList())

    /** The device's positions: only its listeners are used here. */
    private class Positions : PositionMonitor {
        // Holds the listeners the tracker adds. The test calls the single entry to deliver
        // positions and checks that the list empties on removal.
        val handles = mutableListOf<PositionMonitorHandle>()
        override val isAvailable = true
        override val type = SensorType.POSITION
        override fun addListener(listener: PositionMonitorHandle) { handles += listener }
        override fun removeListener(listener: PositionMonitorHandle) { handles -= listener }
        override fun accept(visitor: ActivityEventListener) {}
        override fun clearListeners() = handles.clear()
        override fun start() {}
        override fun isQuickStartEnabled() = false
        override fun requestCancel() {}
        override fun requestAllPositions() {}
        override fun addResolvableExceptionListener(listener: PositionResolvableExceptionListener) {}
        override fun removeResolvableExceptionListener(listener: PositionResolvableExceptionListener) {}
        override fun addStatusListener(listener: JourneyReadinessListener) {}
        override fun updateAccuracyLevel(newAccuracyLevel: PositioningAccuracyLevel) {}
        override fun scheduleAccuracyRefresh(delay: Long) {}
        override fun setProviderType(providerType: LocationSourceType2) {}
        override fun setStationLookupEnabled(enabled: Boolean) = null
    }

    @Test
    fun positionStationsFollowTheBeaconStationsOnceEach() {
        val positions = Positions()
        val asked = mutableListOf<GeoJsonPoint>()
        // Every lookup returns A and B and records the location it was asked for. The other two
        // calls throw, so any use of them fails the test.
        val stations = object : StationHttpAdapter {
            override suspend fun fetchNearbyStations(location: GeoJsonPoint, radiusMeters: AdditionalCommunityFlag) =
                ApiResult.Success(listOf(station("A"), station("B"))).also { asked += location }

            override suspend fun fetchAllStations() = throw UnsupportedOperationException()

            override suspend fun searchStations(query: String, page: Int, limit: Int, viewModel: AdditionalCommunityFlag) =
                throw UnsupportedOperationException()
        }
        val beacons = object : BleStationListener {
            override fun startListening() {}
            override fun stopListening() {}
            override fun addListener(listener: StationUpdateListener) {}
        }
        // now() always returns the same instant, so beacon timestamps and position-source times
        // compare equal.
        val clock = WallClock { Instant.ofEpochMilli(1_000_000L) }
        // Before onStart, the position event below triggers no lookup, as the assertion on `asked`
        // shows.
        val lifeCycle = LifeCycleMonitorImpl(TestServerClock())
        val tracker = StationDiscoveryTracker(positions, stations, lifeCycle, clock, CoroutineScope(Dispatchers.Unconfined))
        val resolver = NearbyStationResolver(tracker, beacons, clock)
        // The tracker reports found stations back to the resolver that wraps it.
        tracker.setStationListener(resolver)
        val journey = JourneyContext(CompatibilityChecker(object : Tracker2 {
            override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
        }))

        // Beacon station B arrives before any listener, yet addListener still hands it to the
        // journey.
        resolver.onBeaconStations(BeaconStations(clock.now(), listOf(station("B")), Beacon("f7826da6", 1, 2)))
        resolver.addListener(journey)
        assertEquals(listOf("B"), journey.nearbyStations()!!.stations.map { it.id() })

        val fix = PositionEvent(here, null, 12f, null, null, ClockOffset(TimeSource.SERVER_CLOCK, clock.now()))
        // Delivers the position through the one handle the tracker registered.
        positions.handles.single().onPositionEvent(fix)
        assertTrue(asked.isEmpty()) // in the background no stations are asked for
        // The owner's lifecycle getter throws, so onStart must not read it for this test to pass.
        lifeCycle.onStart(object : LifecycleOwner {
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        })
        positions.handles.single().onPositionEvent(fix)
        assertEquals(listOf(here), asked)
        // B from the beacon stays first. A is appended, and B is not repeated even though the
        // lookup also returned it.
        assertEquals(listOf("B", "A"), journey.nearbyStations()!!.stations.map { it.id() })
        // A's check-in source is the position, with the clock's time, the point and the 12 m
        // accuracy.
        assertEquals(CheckInStationSource.Position(clock.now(), here, 12f), resolver.findCheckInSource(station("A")))
        // B keeps its beacon source although the lookup also returned it.
        assertTrue(resolver.findCheckInSource(station("B")) is CheckInStationSource.Beacon)

        resolver.removeListener(journey)
        assertTrue(positions.handles.isEmpty())
        // After the last listener leaves, A can no longer be resolved to a check-in source.
        assertNull(resolver.findCheckInSource(station("A")))
    }
}
