/*
 * Sets the JVM default time zone, registers the monitor through a hub and module, then sends the
 * platform's time-zone-changed broadcast twice: once while registered and once after
 * unregistering. Robolectric queues broadcasts on the main looper, so each send is followed by
 * idling that looper to deliver it. The `@After` puts the original default zone back for later
 * tests.
 */
package com.zalririx.sdk.internal

import android.content.Intent
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The clock info monitor gives a new listener the device's time zone, then each change of it. */
@RunWith(RobolectricTestRunner::class)
class ClockInfoMonitorTest {

    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun listenersHearTheZoneAtCheckInAndEachChange() {
        val context = RuntimeEnvironment.getApplication()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zurich"))
        val monitor = ClockInfoMonitorImpl(context, TestServerClock(), PaymentMethodMapper())
        val events = mutableListOf<ClockInfoEvent>()
        val listener = ClockInfoMonitorHandle { event -> events += event }
        val module = MonitorModule { it.clockInfoMonitors = listener }
        val hub = MonitorHub2().registerMonitor(monitor)

        // Registering delivers the current zone at once, flagged as coming from check-in.
        hub.registerAll(module)
        TimeZone.setDefault(TimeZone.getTimeZone("America/Puerto_Rico"))
        context.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        hub.unregisterAll(module)
        // Sent after unregistering, so it must add no event.
        context.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly two events: the check-in one, then the single change seen while registered.
        assertEquals(listOf(true to "Europe/Zurich", false to "America/Puerto_Rico"), events.map { it.isFromCheckin to it.timeZone })
    }
}
