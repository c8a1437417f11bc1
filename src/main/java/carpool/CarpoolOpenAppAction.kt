/*
 * Reports a button-click analytics event of type "open_app", with the provider's enum name as
 * source and the uri as text, then runs the caller's click callback, so an instance serves as a
 * plain no-argument click handler.
 */
package carpool

import android.net.Uri

import app.analytics.flow.AnalyticsEventReporter

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.tripplan.model.leg.CarpoolProvider

class CarpoolOpenAppAction(
    @JvmField val uri: Uri?,
    @JvmField val provider: CarpoolProvider,
    @JvmField val onActionClick: () -> Unit,
    @JvmField val analytics: AnalyticsEventReporter
) : () -> Unit {
    override fun invoke() {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.set(AnalyticsAttributeKey.TYPE, "open_app")
        builder.set(AnalyticsAttributeKey.SOURCE, provider.name)
        builder.set(AnalyticsAttributeKey.URI, uri?.toString())
        val event = builder.build()

        // The event is reported before onActionClick runs.
        analytics.report(event)
        onActionClick()
    }
}
