/*
 * Tests three monitors under Robolectric with a TestServerClock whose `millis` the tests advance
 * by hand. The first test registers a listener module with MonitorHub2 around
 * TrackingIdleEventPublisher and then unregisters it. The second feeds on-foot activity events
 * from a hand-built ActivityMonitor to CheckoutWarningMonitorImpl and times its warning callback.
 * The third drives PowerDeviceImpl with battery broadcasts and checks that
 * PowerSavingWarningHandler sets and clears a WarningManager warning.
 */
package com.zalririx.sdk.internal

import com.google.android.gms.location.DetectedActivity
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import android.content.Context
import com.zalririx.sdk.api.services.tracking.JourneyTracking

@RunWith(RobolectricTestRunner::class)
class TrackingMonitorsTest {

    private val clock = TestServerClock()

    @Test
    fun theHubHandsEachModulesListenerToItsMonitorAndTakesItBack() {
        val idleMonitor = TrackingIdleEventPublisher(clock)
        // The hub is the value registerMonitor returns, already holding the publisher.
        val hub = MonitorHub2().registerMonitor(idleMonitor)
        val received = mutableListOf<DataEvent>()
        val listener = DataEventListener { event -> received += event }
        // The module sets trackingIdleMonitors on the holder the hub passes in. registerAll
        // applies the module and unregisterAll takes it back.
        val module = MonitorModule { it.trackingIdleMonitors = listener }

        hub.registerAll(module)
        idleMonitor.publishIdleReasons(EnumSet.of(TrackingIdleReason.POWER_SAVING_MODE_ENABLED))
        // the same reasons within a second are not published again
        clock.millis += 999
        // This is 999 ms after the first publication, still inside the second, so `received` stays
        // at 1.
        idleMonitor.publishIdleReasons(EnumSet.of(TrackingIdleReason.POWER_SAVING_MODE_ENABLED))
        assertEquals(1, received.size)
        // The attributes serialize to JSON with the reasons as an array.
        assertEquals("""{"reason":["POWER_SAVING_MODE_ENABLED"]}""", received[0].attributes.toString())

        hub.unregisterAll(module)
        // A full 1000 ms have now passed, so a new publication is due, but no listener is left to
        // get it.
        clock.millis += 1
        idleMonitor.publishIdleReasons(EnumSet.of(TrackingIdleReason.POWER_SAVING_MODE_ENABLED))
        assertEquals(1, received.size)
        // get looks up by SensorType and class and returns the registered instance itself.
        assertTrue(hub.get(SensorType.TRACKING_IDLE, TrackingIdleEventPublisher::class.java) === idleMonitor)
    }

    @Test
    fun walkingForOverAMinuteWarnsOnceAnInterval() {
        val listeners = mutableListOf<ActivityListener<ActivityEvent>>()
        // The test keeps the listeners so it can call them directly and check that stop removed
        // them.
        val activityMonitor = object : ActivityMonitor {
            override val type = SensorType.ACTIVITY
            override fun addListener(listener: ActivityListener<ActivityEvent>) { listeners += listener }
            override fun removeListener(listener: ActivityListener<ActivityEvent>) { listeners -= listener }
            override fun accept(visitor: ActivityEventListener) = visitor.onEvent(this)
            override fun clearListeners() = listeners.clear()
        }
        val monitor = CheckoutWarningMonitorImpl(clock, activityMonitor, CoroutineScope(SupervisorJob()), DispatcherProvider())
        var warnings = CountDownLatch(1)
        // The interval is 5 minutes (300 000 ms). The clock is then moved 6 minutes on, before any
        // walking.
        monitor.start(Duration.ofMillis(TimeUnit.MINUTES.toMillis(5)), { warnings.countDown() })
        clock.millis += TimeUnit.MINUTES.toMillis(6)

        // Each walk sends one ON_FOOT event at confidence 80 to every listener and then moves the
        // clock 20 s on.
        fun walk() {
            // toList iterates over a copy, so a listener removed during dispatch does not disturb
            // the loop.
            listeners.toList().forEach {
                it.onEvent(ActivityEvent(TrackingEventSource.APP, clock.now()).apply { activity = DetectedActivity(DetectedActivity.ON_FOOT, 80) })
            }
            clock.millis += 20_000
        }
        // Four walks produce events at 0, 20, 40 and 60 s, which is not over a minute, so no
        // warning fires yet.
        repeat(4) { walk() }
        assertEquals(1L, warnings.count)
        walk()
        // The fifth event, 80 s after the first, is over a minute. The callback may run on another
        // thread, so the test awaits the latch.
        assertTrue(warnings.await(5, TimeUnit.SECONDS))

        warnings = CountDownLatch(1)
        // Three more walks add another 60 s without a second warning; stop then removes the
        // listener.
        repeat(3) { walk() }
        monitor.stop()
        assertTrue(listeners.isEmpty())
        assertEquals(1L, warnings.count)
    }

    @Test
    fun powerSavingModeRaisesTheWarningUntilItIsTurnedOff() {
        val context = RuntimeEnvironment.getApplication()
        val powerManager = shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val warningManager = WarningManager()
        val handler = PowerSavingWarningHandler(warningManager)
        val hub = MonitorHub2().registerMonitor(PowerDeviceImpl(context, clock))
        hub.register(SensorType.POWER, MonitorModule { it.powerMonitors = handler })

        // The helper sends the battery broadcast and idles the main looper so the receiver runs
        // before the assertions.
        fun battery(level: Int) = context.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100),
        ).also { shadowOf(android.os.Looper.getMainLooper()).idle() }

        powerManager.setIsPowerSaveMode(true)
        battery(40)
        assertEquals(setOf(JourneyTracking.Warning.PowerSavingEnabled), warningManager.currentWarnings())
        // A level of 40 on a scale of 100 gives 0.4.
        assertEquals(0.4f, handler.lastEvent!!.batteryLevel)

        powerManager.setIsPowerSaveMode(false)
        // The broadcast at 39 only carries the new power-save state, and the warning is cleared.
        battery(39)
        assertTrue(warningManager.currentWarnings().isEmpty())

        // The unregister uses a new module instance that sets the same handler. From then on,
        // power-save broadcasts raise no warning.
        hub.unregister(SensorType.POWER, MonitorModule { it.powerMonitors = handler })
        powerManager.setIsPowerSaveMode(true)
        battery(38)
        assertTrue(warningManager.currentWarnings().isEmpty())
    }
}
