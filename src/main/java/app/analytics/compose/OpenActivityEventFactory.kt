/*
 * Builds an open-activity event carrying only GPS_STATUS, from isAnyProviderEnabled over the GPS
 * and network providers. The status is read at each call, not at construction.
 */
package app.analytics.compose

import android.content.Context
import android.location.LocationManager
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.common.util.isAnyProviderEnabled

internal class OpenActivityEventFactory(
    private val eventKey: AnalyticsEventKey,
    private val context: Context,
) : () -> AnalyticsEvent {

    override fun invoke(): AnalyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(eventKey).apply {
        putBoolean(AnalyticsAttributeKey.GPS_STATUS, isAnyProviderEnabled(context, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER))
    }.build()
}
