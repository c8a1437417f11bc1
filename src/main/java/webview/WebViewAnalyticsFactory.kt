package webview

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import app.analytics.config.FlowConfig
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsFlowKey
import intents.readUrl

/**
 * The web view screen's analytics flow: its start event names the page that the activity's intent
 * opens, with the attributes that [configure] adds.
 */
class WebViewAnalyticsFactory(
    private val activity: Activity,
    private val configure: AnalyticsEvent.AnalyticsEventBuilder.() -> Unit,
) : FlowConfig({ AnalyticsFlowKey.WEB_VIEW_ACTIVITY }) {

    override fun buildAnalyticsEvent(context: Context) =
        super.buildAnalyticsEvent(context).put(AnalyticsAttributeKey.URI, activity.intent?.readUrl()).apply(configure)
}
