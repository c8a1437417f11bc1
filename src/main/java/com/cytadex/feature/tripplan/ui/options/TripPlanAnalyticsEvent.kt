package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.model.time.UtcTime

/** Analytics events of the trip plan time picker. */
internal object TripPlanAnalyticsEvent {

    /** The picker closed: confirmed with the chosen day's page and time, or cancelled with neither. */
    fun setUpTimeNavigator(selectedIndex: Int?, chosenTime: UtcTime?, confirmed: Boolean): AnalyticsEvent {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, if (confirmed) "time_picker_ok" else "time_picker_cancel")
        builder.put(AnalyticsAttributeKey.SELECTED_INDEX, selectedIndex)
        builder.put(AnalyticsAttributeKey.CHOSEN_TIME, chosenTime?.epochMilliseconds)
        return builder.build()
    }
}
