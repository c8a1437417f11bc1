/*
 * Forwards each marketing event to every component built from the injected factories, passing
 * events named purchase to release and all others to initialize. The components are built on the
 * first event that passes the age check, with null results dropped, and are reused after that.
 */
package analytics.marketing

import android.app.Application

import app.filelog.AppLogger
import app.init.AppComponent

import com.google.common.collect.ImmutableSet
import com.cytadex.core.common.util.getInstallAgeSeconds

import marketing.MarketingEvent

class MarketingAnalyticsManager(
    /** The application. */
    private val app: Application,
    /** The dispatcher factories. */
    private val dispatcherFactories: ImmutableSet<AppComponent.Factory<out AppComponent>>
) : AnalyticsListener {

    /** The dispatchers. */
    private val dispatchers: Lazy<List<AppComponent>> =
        lazy(LazyThreadSafetyMode.PUBLICATION) { dispatcherFactories.map { it.create(app) }.filterNotNull() }

    override fun onEvent(event: MarketingEvent) {
        AppLogger.log("DefaultAnalyticsMarketingManager", "logEvent: %s", event)
        // A negative maxUserAge turns the check off; with 3600, an install 3600 or more seconds
        // old drops the event.
        if (event.maxUserAge >= 0 && event.maxUserAge <= getInstallAgeSeconds(app)) {
            return
        }

        for (dispatcher in dispatchers.value) {
            if (event.name == "purchase") {
                dispatcher.release(event)
            } else {
                dispatcher.initialize(event)
            }
        }
    }
}
