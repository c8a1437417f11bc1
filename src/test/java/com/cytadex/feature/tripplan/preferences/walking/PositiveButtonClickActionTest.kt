/*
 * Invokes the walking dialog's confirm action with the pager on a chosen page, and checks the
 * minutes it stores, the analytics event it reports and that it closes the dialog.
 */
package com.cytadex.feature.tripplan.preferences.walking

import analytics.AnalyticsEvent
import androidx.compose.foundation.pager.PagerState
import androidx.test.core.app.ApplicationProvider
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsAttributeKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PositiveButtonClickActionTest {

    /** Confirms the dialog with the pager on page; returns the stored minutes, the reported event and whether it closed. */
    private fun confirm(page: Int): Triple<Int?, AnalyticsEvent, Boolean> {
        // The pager page is an index into this list, and the trailing null is the no-limit row.
        val options = arrayListOf<Int?>(10, 20, null)
        val reported = mutableListOf<AnalyticsEvent>()
        // -2 matches no option and is not null, so it shows whether the callback ran at all.
        var stored: Int? = -2
        var dismissed = false
        PositiveButtonClickAction(
            availableMaxWalkingMinutes = options,
            pagerState = PagerState(currentPage = page) { options.size },
            analytics = object : AnalyticsEventReporter {
                override fun report(event: AnalyticsEvent) {
                    reported += event
                }
            },
            onMaxWalkingMinutesChanged = { stored = it },
            context = ApplicationProvider.getApplicationContext(),
            onDismiss = { dismissed = true },
        ).invoke()
        // single() fails unless each confirm reported exactly one event.
        return Triple(stored, reported.single(), dismissed)
    }

    @Test
    fun confirmingStoresTheSelectedRowsMinutesAndTheLastRowMeansNoLimit() {
        val (minutes, event, dismissed) = confirm(page = 1)
        assertEquals(20, minutes)
        assertEquals("20", event.attributes[AnalyticsAttributeKey.TIME])
        assertTrue(dismissed)
        val (noLimit, noLimitEvent, _) = confirm(page = 2)
        assertEquals(null, noLimit)
        // The no-limit row is reported as "-1", while the value it stores is null.
        assertEquals("-1", noLimitEvent.attributes[AnalyticsAttributeKey.TIME])
    }
}
