/*
 * Forwards marketing events to Firebase Analytics. initialize logs an event under its own name,
 * and release logs it under Firebase's standard purchase event. Both send the attributes converted
 * to a Bundle.
 */
package extensionimpl

import android.app.Application
import app.init.AppComponent
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import marketing.MarketingEvent

/** Logs marketing events to Firebase Analytics, when the app has a Firebase app. */
class DefaultAppExtension(application: Application) : AppComponent(application) {

    override fun initialize(events: MarketingEvent) {
        log(events.name, events)
    }

    override fun release(events: MarketingEvent) {
        log(FirebaseAnalytics.Event.PURCHASE, events)
    }

    private fun log(name: String, event: MarketingEvent) {
        // Drops the event while no Firebase app exists; this is the same test that the Factory's
        // isSupported makes.
        if (FirebaseApp.getApps(application).isEmpty()) return
        FirebaseAnalytics.getInstance(application).logEvent(name, event.attributes.toBundle())
    }

    class Factory : AppComponent.Factory<DefaultAppExtension> {
        override fun isSupported(application: Application) = FirebaseApp.getApps(application).isNotEmpty()

        override fun create(application: Application) = DefaultAppExtension(application)
    }
}
