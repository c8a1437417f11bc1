/*
 * Feeds OutOfCommunityDetector a sequence of positions around a square area and counts its
 * out-of-community reports. Each report is also forwarded to a warning scheduler, which sets the
 * warning in WarningManager. The sequence shows that an inside position resets the run, that an
 * imprecise position is skipped without resetting, and that outside positions right after a report
 * do not report again.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.OutOfCommunityListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.events.PositionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** Three precise positions in a row outside the community's area raise the out-of-community warning. */
class OutOfCommunityDetectorTest {

    /**
     * Accuracy defaults to 10 m, which counts as precise in this test.
     */
    private fun position(longitude: Double, latitude: Double, accuracy: Float = 10f) = PositionEvent(
        GeoJsonPoint.create(longitude, latitude), null, accuracy, null, null,
        ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(0))
    )

    @Test
    fun threeOutsidePositionsInARowWarnOnce() {
        // Closed ring, with its first point repeated last, spanning longitude 8.5 to 8.6 and
        // latitude 47.3 to 47.4.
        val square = listOf(Point2(8.5, 47.3), Point2(8.6, 47.3), Point2(8.6, 47.4), Point2(8.5, 47.4), Point2(8.5, 47.3))
            .fold(Ring.builder()) { builder, point -> builder.add(point) }.build()
        val detector = OutOfCommunityDetector(Area(PolygonRings(emptyList(), square)))
        val warnings = WarningManager()
        val scheduler = OutOfCommunityWarningScheduler(warnings, CoroutineScope(Dispatchers.Unconfined), DispatcherProvider())
        var reports = 0
        detector.setOutOfCommunityListener(object : OutOfCommunityListener {
            override fun onOutOfCommunity() {
                reports++
                scheduler.reportOutOfCommunity()
            }
        })

        val outside = position(9.0, 47.0)
        detector.handlePosition(outside)
        detector.handlePosition(outside)
        detector.handlePosition(position(8.55, 47.35)) // back inside: the count starts again
        detector.handlePosition(outside)
        detector.handlePosition(position(9.0, 47.0, accuracy = 500f)) // too imprecise to count
        // Traced: out 1, out 2, inside resets to 0, out 1, imprecise skipped, out 2, so there is
        // no report yet. Had the imprecise position counted, this would have been the third.
        detector.handlePosition(outside)
        assertEquals(0, reports)

        // The third counted outside position in a row gives one report and sets the warning.
        detector.handlePosition(outside)
        assertEquals(1, reports)
        assertEquals(setOf(JourneyTracking.Warning.OutOfCommunity), warnings.currentWarnings())

        repeat(3) { detector.handlePosition(outside) } // cooling down
        assertEquals(1, reports)
    }
}
