/*
 * Wraps an idle observer in an event dispatcher, puts Robolectric's power manager into device-idle
 * mode and sends the idle-mode-changed broadcast. The main looper is idled so the broadcast is
 * delivered. The last event must carry the action name and the idle flag. After the listener is
 * removed, a second broadcast must add nothing.
 */
package com.zalririx.sdk.internal

import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import com.zalririx.sdk.internal.domains.DataEvent
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The idle analytics monitor reports the device entering idle mode while a listener is set.
 */
@RunWith(RobolectricTestRunner::class)
class IdleAnalyticsTest {

    @Test
    fun theDeviceEnteringIdleModeIsReportedWhileListened() {
        val context = RuntimeEnvironment.getApplication()
        val events = mutableListOf<DataEvent>()
        val monitor = EventDispatcher(listOf(IdleObserver(context, TestServerClock())))
        val handle = IdleAnalyticsMonitorHandle { events += it }
        monitor.addListener(handle)

        shadowOf(context.getSystemService(PowerManager::class.java)).setIsDeviceIdleMode(true)
        context.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        val event = events.last()
        assertEquals("idleAnalytics", event.name)
        // The action is reported without the platform's package prefix.
        assertEquals("DEVICE_IDLE_MODE_CHANGED", event.attributes["intentAction"]!!.jsonPrimitive.content)
        assertEquals(true, event.attributes["deviceIdleMode"]!!.jsonPrimitive.boolean)

        // The count is taken before removal so the second broadcast can be shown to add nothing.
        val heard = events.size
        monitor.removeListener(handle)
        context.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(heard, events.size)
    }
}
