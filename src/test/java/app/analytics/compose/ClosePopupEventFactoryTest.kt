/*
 * Tests the events that ClosePopupEventFactory builds when invoked: their key, the TYPE attribute
 * taken from the type argument, and the attributes added by the optional configure block.
 */
package app.analytics.compose

import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import org.junit.Assert.assertEquals
import org.junit.Test

class ClosePopupEventFactoryTest {

    @Test
    fun closePopupEventCarriesItsTypeAndTheConfiguredAttributes() {
        val plain = ClosePopupEventFactory(AnalyticsEventKey.CLOSE_POPUP, "rate_us", null)()
        assertEquals(AnalyticsEventKey.CLOSE_POPUP, plain.eventKey)
        assertEquals(mapOf(AnalyticsAttributeKey.TYPE to "rate_us"), plain.attributes)

        // COUNT 3 is stored as the text "3" and a null campaign adds no entry. The block's TYPE
        // replaces rate_us, so the block runs after the type is set.
        val configured = ClosePopupEventFactory(AnalyticsEventKey.CLOSE_POPUP, "rate_us") {
            it.putInt(AnalyticsAttributeKey.COUNT, 3)
            it.putOptionalString(AnalyticsAttributeKey.CAMPAIGN, null)
            it.putString(AnalyticsAttributeKey.TYPE, "rate_us_later")
        }()
        assertEquals(mapOf(AnalyticsAttributeKey.TYPE to "rate_us_later", AnalyticsAttributeKey.COUNT to "3"), configured.attributes)
    }
}
