/*
 * Forwards marketing events to Facebook App Events. initialize logs an event under its own name,
 * and release logs it under the standard purchased event name. Both send the event's attributes
 * converted to a Bundle.
 */
package extensionimpl

import android.app.Application
import app.init.AppComponent
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import marketing.MarketingEvent

/** Logs marketing events to Facebook App Events, once the Facebook SDK is initialised. */
class AdditionalAppExtension(application: Application) : AppComponent(application) {

    override fun initialize(events: MarketingEvent) {
        log(events.name, events)
    }

    override fun release(events: MarketingEvent) {
        log(AppEventsConstants.EVENT_NAME_PURCHASED, events)
    }

    private fun log(name: String, event: MarketingEvent) {
        // Checked on every call, so events are dropped rather than logged while the SDK is not
        // initialised.
        if (!FacebookSdk.isInitialized()) return
        AppEventsLogger.newLogger(application).logEvent(name, event.attributes.toBundle())
    }

    class Factory : AppComponent.Factory<AdditionalAppExtension> {
        override fun isSupported(application: Application) = FacebookSdk.isInitialized()

        override fun create(application: Application) = AdditionalAppExtension(application)
    }
}
