package com.cytadex.app.home.dashboard.suggestions.itinerary

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import marketing.MarketingEvent

/**
 * The latest route card's "more info" button: a one-branch copy of kind 1 of the dashboard's
 * DashboardClickListener, which stays out of the build. It explains the card in a dialog and records
 * the click.
 */
class LatestRouteInfoClickListener(val fragment: LatestRouteItinerarySuggestionFragment, val cardView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        val title = fragment.getText(R.string.smart_component_recently_viewed_trip_title)
        val message = fragment.getText(R.string.smart_component_recently_viewed_trip_description)
        val activity = fragment.cytadexActivity
        val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(activity)
        dialogBuilder.putText(title, "title")
        dialogBuilder.putText(message, "message")
        dialogBuilder.setPositiveButton(R.string.std_positive_button)
        dialogBuilder.setNegativeButton(null)
        dialogBuilder.setCancelable(true)
        activity.showAlertDialog(dialogBuilder.build())
        val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        eventBuilder.withString(AnalyticsAttributeKey.TYPE, "more_info_clicked")
        eventBuilder.withString(AnalyticsAttributeKey.SOURCE, "suggestion_latest_route")
        fragment.submit(eventBuilder.build())
        // The marketing event uses the clicked card's context rather than the fragment's.
        MarketingEvent.MarketingEventBuilder("smart_card_tap").send(cardView.context)
    }
}
