package com.cytadex.app.home.dashboard.suggestions.line

import analytics.AnalyticsEvent
import android.content.Intent
import android.view.View
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.sanjuan.redtulum.R
import config.AppConfiguration

/** What a pressed row of the line card does. */
enum class ItemAction { OPEN_TRANSIT_LINE_PAGE }

/**
 * A pressed row that opens a page: [populateClickListenerData] keeps the row's action on its view,
 * and [sendIfNeeded] reports it, once the configuration is loaded, through the analytics.
 */
object PageClickServerMessage {
    @JvmStatic
    fun sendIfNeeded(view: View, abConfig: AppConfiguration?, analyticsController: (AnalyticsEvent) -> Unit) {
        val action = view.getTag(R.id.action) as? ItemAction ?: return
        if (abConfig == null) return
        analyticsController(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).put(AnalyticsAttributeKey.ACTION, action.name).build())
    }
}

internal fun CytadexFragment<*>.populateClickListenerData(view: View, action: ItemAction, itemId: Any?, extra: Any?) {
    view.setTag(R.id.action, action)
}

internal val CytadexFragment<*>.abConfig: AppConfiguration?
    get() = appDataManager.findPart("CONFIGURATION", false) as AppConfiguration?

internal val CytadexFragment<*>.analyticsController: (AnalyticsEvent) -> Unit
    get() = { event -> submit(event) }

internal fun CytadexFragment<*>.launchActivityForResult(intent: Intent) = startActivity(intent)
