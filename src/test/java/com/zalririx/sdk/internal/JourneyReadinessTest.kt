/*
 * Wires a compatibility checker to a fake server that answers each info request at once with
 * whatever `answer` holds. A handler passes that answer to the journey state manager and the
 * warning manager. The listener records ready and not-ready callbacks in `heard`. The checker gets
 * its callback before `checkCompatibility` runs, and stations are set before activation, so the
 * first not-ready lists only the missing station.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.InfoRest
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's view of this client version decides whether a journey can start. */
class JourneyReadinessTest {

    private val heard = mutableListOf<String>()
    /**
     * Starts as UNSUPPORTED; the test switches it to OLD for the second checker.
     */
    private var answer = CompatibilityRest.UNSUPPORTED
    private val server = object : Tracker2 {
        // Answers on the calling thread inside fetchInfo, with no network involved.
        override fun fetchInfo(callback: HttpCallback<InfoRest>) =
            callback.onSuccess(InfoRest(answer, Instant.ofEpochMilli(0), null, null, null, null))
    }
    private val journeyListener = object : JourneyTracking.Listener {
        override fun onCheckingIn() {}
        override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) {}
        override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {}
        override fun onClosing() {}
        override fun onNotReady(reasons: EnumSet<NotReadyReason>) { heard += "notReady $reasons" }
        override fun onReady(nearbyStations: List<Station>) { heard += "ready ${nearbyStations.size}" }
        override fun onSync() {}
        override fun onTracking(tracker: Tracker) {}
        override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {}
        override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {}
    }

    @Test
    fun unsupportedClientIsNotReadyAndOldClientIsWarned() {
        val checker = CompatibilityChecker(server)
        val context = JourneyContext(checker).apply { setJourneyListener(journeyListener) }
        val manager = JourneyStateManager(context, JourneyStateFactory())
        val warnings = WarningManager()
        checker.setCallback(CompatibilityHandler(context, manager, warnings))

        context.onStations(TimedStations(Instant.ofEpochMilli(0), emptyList()))
        // Activating with no stations gives the first not-ready callback.
        manager.onActivated()
        checker.checkCompatibility()
        // UNSUPPORTED adds EXPIRED_CLIENT alongside the existing reason instead of replacing it.
        assertEquals(listOf("notReady [NO_NEARBY_STATION]", "notReady [NO_NEARBY_STATION, EXPIRED_CLIENT]"), heard)

        // `also` switches the answer to OLD before the second checker is built; the same server
        // object serves both checkers.
        val old = CompatibilityChecker(server.also { answer = CompatibilityRest.OLD })
        // This handler gets a fresh context with no journey listener set, but the same manager and
        // warning manager.
        old.setCallback(CompatibilityHandler(JourneyContext(old), manager, warnings))
        old.checkCompatibility()
        assertEquals(setOf(JourneyTracking.Warning.OldClient), warnings.currentWarnings())
        // No further readiness callback: an OLD answer only adds the warning.
        assertEquals(2, heard.size)
    }
}
