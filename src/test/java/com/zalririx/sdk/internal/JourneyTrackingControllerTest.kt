package com.zalririx.sdk.internal

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An idle journey checks its tracker out once the idle timer, started on entering idle, ticks. */
@RunWith(RobolectricTestRunner::class)
class JourneyTrackingControllerTest {

    private val noInfo = object : Tracker2 {
        override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
    }

    @Test
    fun idleJourneyChecksOutWhenItsIdleTimeoutTicks() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val ticker = WorkManagerTicker(WorkManager.getInstance(app), "TRACKING_IDLE_TIMER_WORK_TAG") {}
        val context = JourneyContext(CompatibilityChecker(noInfo))
        val manager = JourneyStateManager(context, JourneyStateFactory())
        context.addListener(
            JourneyTrackingController(context, manager, ticker, CoroutineScope(Dispatchers.Unconfined), DispatcherProvider())
        )
        val tracker = TrackerImpl(TrackerId.create("tracker-1"), Duration.ofMillis(1L))

        manager.startTracking(tracker)
        assertEquals(TrackerState.TRACKING, tracker.trackerState)
        manager.idle(EnumSet.of(TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE))
        val deadline = System.nanoTime() + 10_000_000_000L
        while (tracker.trackerState != TrackerState.CHECKOUT && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(TrackerState.CHECKOUT, tracker.trackerState)
        assertEquals(CheckoutReason.TRACKING_IDLE, tracker.checkoutReason)
    }
}
