/*
 * Checks that CarpoolOpenAppAction reports its analytics event before it runs the open callback.
 * The reporter and the callback both append to one list, so the order of the two steps is checked
 * as well.
 */
package carpool

import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class CarpoolOpenAppActionTest {

    @Test
    fun clickReportsTheOpenAppEventWithTheProviderThenRunsTheAction() {
        val steps = mutableListOf<Any>()
        val reporter = object : AnalyticsEventReporter {
            override fun report(event: AnalyticsEvent) {
                steps += event
            }
        }
        // The SOURCE attribute expected below is the provider enum constant's name.
        CarpoolOpenAppAction(null, CarpoolProvider.WAZE, { steps += "open" }, reporter).invoke()

        val expected = AnalyticsEvent(
            AnalyticsEventKey.BUTTON_CLICK,
            mapOf(AnalyticsAttributeKey.TYPE to "open_app", AnalyticsAttributeKey.SOURCE to "WAZE"),
        )
        // Comparing whole lists checks the order and that each step happened exactly once.
        assertEquals(listOf(expected, "open"), steps)
    }
}
