/*
 * Builds the close-activity event on each call, reading the location provider status and dark mode
 * from the context at that moment. When a URI was given, it also adds the URI and its partner_id
 * query value.
 */
package app.analytics.compose

import android.content.Context
import android.location.LocationManager
import android.net.Uri
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.common.extension.isDarkMode
import com.cytadex.core.common.util.isAnyProviderEnabled

internal class CloseActivityEventFactory(
    private val eventKey: AnalyticsEventKey,
    private val context: Context,
    private val uri: Uri?,
) : () -> AnalyticsEvent {

    override fun invoke(): AnalyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(eventKey).apply {
        putBoolean(AnalyticsAttributeKey.GPS_STATUS, isAnyProviderEnabled(context, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER))
        putBoolean(AnalyticsAttributeKey.IS_DARK_MODE, isDarkMode(context))
        uri?.let {
            put(AnalyticsAttributeKey.URI, it.toString())
            put(AnalyticsAttributeKey.CUSTOMER_ID, runCatching { it.takeUnless { u -> u.isOpaque }?.getQueryParameter("partner_id") }.getOrNull())
        }
    }.build()
}
