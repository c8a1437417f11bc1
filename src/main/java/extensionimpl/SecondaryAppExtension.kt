/*
 * Forwards marketing events to Braze as custom events named after each event, with its attributes
 * as JSON properties. initialize and release log in the same way.
 */
package extensionimpl

import android.app.Application
import app.init.AppComponent
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import marketing.MarketingEvent
import org.json.JSONObject

/** Logs marketing events to Braze as custom events, a purchase under "purchase". */
class SecondaryAppExtension(application: Application) : AppComponent(application) {

    override fun initialize(events: MarketingEvent) {
        log(events)
    }

    override fun release(events: MarketingEvent) {
        log(events)
    }

    private fun log(event: MarketingEvent) {
        // The attribute map goes to JSONObject as it is, without the toBundle conversion.
        Braze.getInstance(application).logCustomEvent(event.name, BrazeProperties(JSONObject(event.attributes.attributes)))
    }

    class Factory : AppComponent.Factory<SecondaryAppExtension> {
        /**
         * Reports support with no check of whether Braze is set up.
         */
        override fun isSupported(application: Application) = true

        override fun create(application: Application) = SecondaryAppExtension(application)
    }
}
