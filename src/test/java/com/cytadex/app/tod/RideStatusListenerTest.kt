/*
 * Feeds a RideStatusListener two real-time updates for one ride and a third for another ride. It
 * checks three outputs: the listener's last* fields, the TodRideStatusUpdate written into the
 * given MutableStateFlow, and the local ride-status broadcasts counted by a receiver. A move from
 * ACTIVE to COMPLETED is published, after which the listener clears its tracking and ignores the
 * later ride.
 */
package com.cytadex.app.tod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexApplication
import com.cytadex.app.tod.model.TodRideStatus
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import realtime.RideRealTimeInfo

@RunWith(AndroidJUnit4::class)
class RideStatusListenerTest {

    @Test
    fun aRideThatIsNoLongerActiveIsPublishedThenNoLongerTracked() {
        val application = ApplicationProvider.getApplicationContext<CytadexApplication<*, *, *>>()
        val actions = mutableListOf<String?>()
        // The receiver is registered before the listener exists, so the first update is counted.
        // Local broadcasts arrive through the main looper, hence the idle after each update.
        LocalBroadcastManager.getInstance(application).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                actions += intent.action
            }
        }, IntentFilter("com.cytadex.tod_rides_provider.action.ride_status_change"))
        // Starts as null. The listener writes its updates here.
        val flow = MutableStateFlow<TodRideStatusUpdate?>(null)
        val listener = RideStatusListener(application, flow)

        listener.onUpdate("ride-1", RideRealTimeInfo(TodRideStatus.ACTIVE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TodRideStatus.ACTIVE, listener.lastRideStatus)
        assertEquals(1, actions.size)

        // A fresh ACTIVE info. The old info in the update is compared by equality with this one,
        // while the new info must be the very instance passed in.
        val active = RideRealTimeInfo(TodRideStatus.ACTIVE)
        val completed = RideRealTimeInfo(TodRideStatus.COMPLETED)
        listener.onUpdate("ride-1", completed)
        shadowOf(Looper.getMainLooper()).idle()
        val update = flow.value as TodRideStatusUpdate.RealTimeInfoChange
        assertEquals(active, update.oldRealTimeInfo)
        assertSame(completed, update.realTimeInfo)
        // Once the ride completes, the listener forgets both the ride id and its info.
        assertNull(listener.lastRideId)
        assertNull(listener.lastRealTimeInfo)
        assertEquals(2, actions.size)

        // Tracking stopped: a later ride is not reported.
        listener.onUpdate("ride-2", active)
        shadowOf(Looper.getMainLooper()).idle()
        // The flow still holds the COMPLETED update, and no third broadcast was sent.
        assertSame(update, flow.value)
        assertTrue(actions.size == 2)
    }
}
