package analytics.marketing

import android.app.Application
import app.init.AppComponent
import com.google.common.collect.ImmutableSet
import marketing.MarketingEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarketingAnalyticsManagerTest {

    /**
     * Each test starts with an empty log, because JUnit 4 builds a new test instance for every
     * test method.
     */
    private val calls = mutableListOf<String>()

    private val manager = MarketingAnalyticsManager(
        RuntimeEnvironment.getApplication(),
        ImmutableSet.of(object : AppComponent.Factory<AppComponent> {
            override fun isSupported(application: Application) = true
            override fun create(application: Application) = object : AppComponent(application) {
                override fun initialize(events: MarketingEvent) { calls += "initialize ${events.name}" }
                override fun release(events: MarketingEvent) { calls += "release ${events.name}" }
            }
        })
    )

    @Test
    fun purchasesAreReleasedAndOtherEventsInitialized() {
        manager.onEvent(MarketingEvent.MarketingEventBuilder("purchase").build())
        manager.onEvent(MarketingEvent("app_open"))

        assertEquals(listOf("release purchase", "initialize app_open"), calls)
    }

    @Test
    fun eventLimitedToNewUsersSkipsAnOlderInstall() {
        val builder = MarketingEvent.MarketingEventBuilder("onboarding")
        // With a limit of zero days, the test expects the event never to reach the component, so
        // the log stays empty.
        builder.setMaxUserAgeDays(0)
        manager.onEvent(builder.build())

        assertEquals(emptyList<String>(), calls)
    }
}
