/*
 * Checks PositionMonitor2 with a fake device position source. Adding a TrackerPositionListener
 * makes the monitor request positions once and report ENABLED. A delivered position reaches
 * TrackerCoordinator.lastPosition only if it is valid and not a repeat. A status listener records
 * each provider status, so the switch to RESOLUTION_REQUIRED on an invalid position and back to
 * ENABLED can be seen. The monitor's journey state and accuracy strategy are set before any
 * listener joins.
 */
package com.zalririx.sdk.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/**
 * The position monitor asks its provider for positions once a listener joins, and hands each valid,
 * new position on to the tracker coordinator through the coordinator's position listener.
 */
@RunWith(RobolectricTestRunner::class)
class PositionMonitorTest {

    /**
     * One clock is shared by the monitor, the trackers manager and the coordinator.
     */
    private val clock = TestServerClock()
    private val unconfined = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Longitude is fixed at 8.54 with 10 m accuracy; only latitude and time vary between
     * positions.
     */
    private fun position(latitude: Double, millis: Long) = PositionEvent(
        GeoJsonPoint.create(8.54, latitude), null, 10f, null, null,
        ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(millis))
    )

    @Test
    fun theTrackerCoordinatorGetsEachValidNewPosition() {
        val device = DevicePositions()
        // Telemetry that stores and schedules nothing.
        val telemetry = object : TelemetryService {
            override suspend fun store(event: TelemetryEvent) {}
            override suspend fun schedule(instant: Instant) {}
        }
        val parameters = ZalririxSdkParameters(
            AppDomain.of("transit"), AppName.of("app"), "https://sdk.test/", emptyMap(),
            OpenIdConnectAuthorizationStyle(ClientId("client")), true
        )
        // Of the two DevicePositions, only `device` is the one the test delivers through and
        // counts requests on.
        val monitor = PositionMonitor2(PositionProviderFactory(device, DevicePositions()), clock, Config2(), parameters, telemetry, unconfined)
        // The journey state is reported as Ready whenever the monitor asks.
        monitor.currentJourneyState = { TrackingState2.Ready }
        monitor.backgroundHighAccuracyStrategyName = { BackgroundHighAccuracyStrategyName.baseline }
        val statuses = mutableListOf<PositionProviderStatus>()
        monitor.addStatusListener { statuses += it }
        val app = ApplicationProvider.getApplicationContext<Context>()
        val trackersManager = trackersManager(
            app, Retrofit.Builder().baseUrl("http://localhost/").build(),
            Database(AndroidSqliteDriver(Database.schema(), app, null)), clock, unconfined
        )
        val coordinator = TrackerCoordinator(trackersManager, clock)

        // Adding the listener makes the monitor issue exactly one request to the device.
        monitor.accept(TrackerPositionListener(coordinator))
        assertEquals(1, device.requests)
        assertEquals(listOf(PositionProviderStatus.ENABLED), statuses)

        val first = position(47.37, 1_000)
        device.deliver(listOf(first))
        // assertSame checks identity, so the instance handed on is the very one delivered.
        assertSame(first, coordinator.lastPosition)
        // a repeat of the same place and time is not handed on
        device.deliver(listOf(position(47.37, 1_000)))
        assertSame(first, coordinator.lastPosition)
        // a position off the globe is not handed on, and the provider needs a resolution
        device.deliver(listOf(position(91.0, 2_000)))
        assertSame(first, coordinator.lastPosition)
        assertEquals(PositionProviderStatus.RESOLUTION_REQUIRED, statuses.last())
        // of a batch, the latest position is the one handed on
        val latest = position(47.39, 4_000)
        // In a batch of two with times 3000 and 4000, only the later one is handed on, and the
        // status returns to ENABLED.
        device.deliver(listOf(position(47.38, 3_000), latest))
        assertSame(latest, coordinator.lastPosition)
        assertEquals(PositionProviderStatus.ENABLED, statuses.last())
    }
}
