package com.zalririx.sdk.api

import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.SdkComponentsFactory
import com.zalririx.sdk.internal.SharedPreferencesProvider
import com.zalririx.sdk.internal.TrackerCache
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.FlushingTestBed
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app sets the check-in SDK up with its client and the SDK's server (the stand-in) and the SDK is
 * built over them: a tracker that the server holds open on another device is closed there through the
 * SDK's resolution, and only a journey not ready for that reason gets one.
 */
@RunWith(RobolectricTestRunner::class)
class ZalririxSdkTest {
    private val bed = FlushingTestBed(emptyList()) { "" }
    private val sdk = zalririxSdkBuilder(bed.context) {
        config { clientId("app") }
        environment(bed.server.url())
    }.build()
    private val journey = (sdk.journeyTracking() as TrackerCache).trackingController

    @After
    fun stop() = bed.stop()

    private fun closeTrackerElsewhere(): Boolean? {
        val closed = AtomicReference<Boolean>()
        sdk.notReadyResolutions().filterIsInstance<NotReadyResolution.CloseTracker>().single().invoke { closed.set(it) }
        bed.waitFor { closed.get() != null }
        return closed.get()
    }

    @Test
    fun aTrackerOpenElsewhereIsClosedOnTheSdksServer() {
        // the SDK's background work finds the server where the app set it up
        val stored = SharedPreferencesZalririxSdkParametersStorage(SharedPreferencesProvider(bed.context).get()).load()
        assertEquals(bed.server.url(), stored.zalririxServerUrl)
        // and, in the app's process, the SDK's own flushing service
        assertSame(sdk.component.dataStore(), SdkComponentsFactory.create(bed.context.applicationContext).dataStore)

        journey.notReady(NotReadyReason.TRACKING_ELSEWHERE)
        assertEquals(true, closeTrackerElsewhere())
        // the server no longer holds it
        journey.notReady(NotReadyReason.TRACKING_ELSEWHERE)
        assertEquals(false, closeTrackerElsewhere())
    }

    @Test
    fun aJourneyNotReadyForAnotherReasonHasNoResolution() {
        journey.notReady(NotReadyReason.CONNECTIVITY)
        assertEquals(emptyList<NotReadyResolution>(), sdk.notReadyResolutions())
    }
}
