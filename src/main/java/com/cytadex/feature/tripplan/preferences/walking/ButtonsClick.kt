package com.cytadex.feature.tripplan.preferences.walking

import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * The max walking time dialog's negative button: reports the click and closes the dialog, leaving
 * the stored max walking time as it is.
 */
class ButtonsClick(
    private val analytics: AnalyticsEventReporter,
    private val onMaxWalkingMinutesChanged: (Int?) -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        eventBuilder.putString(AnalyticsAttributeKey.TYPE, "dialog_negative_btn")
        analytics.report(event = eventBuilder.build())
        onDismiss()
    }
}
