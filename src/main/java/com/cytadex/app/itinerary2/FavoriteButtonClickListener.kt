/*
 * Handles a tap on the itinerary's favorite button. The button's activated state decides the
 * action: either remove the route from favorites, or ask the view model to add it and then show a
 * confirmation or limit dialog. Removing shows a toast and records a click event. A non-null add
 * result records a click event and sends a marketing event.
 */
package com.cytadex.app.itinerary2

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import favorites.FavoriteRouteAddedDialog
import marketing.MarketingEvent

class FavoriteButtonClickListener(private val activity: ItineraryActivity2) : View.OnClickListener {

    override fun onClick(view: View) {
        val analyticsRecorder = activity.analyticsRecorder
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        // The button is disabled at once so repeated taps cannot start a second request. Within
        // this listener, it is enabled again only in the limit branch.
        view.isEnabled = false

        // An activated button is treated as an already-saved favorite, so this tap removes the
        // route.
        if (view.isActivated) {
            activity.viewModel.removeFavoriteRoute()

            Toast.makeText(activity.baseContext, activity.baseContext.getString(R.string.favorite_routes_removed), Toast.LENGTH_SHORT).show()
            analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).putAttribute(AnalyticsAttributeKey.TYPE, "remove_favorite_route_from_itinerary").build())
        } else {
            // null when there is no itinerary or favorites are unavailable, false when the limit is reached
            val favoriteAllowed = activity.viewModel.addFavorite()
            // A null result skips everything below, including the analytics and marketing events,
            // and the button stays disabled.
            if (favoriteAllowed != null) {
                if (favoriteAllowed) {
                    val dialog = FavoriteRouteAddedDialog()
                    dialog.show(activity.supportFragmentManager, "favorite_route_added_dialog_tag")
                } else {
                    val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    analyticsEventBuilder.putAttribute(AnalyticsAttributeKey.TYPE, "favorite_route_limit_dialog")
                    activity.recordEvent(analyticsEventBuilder.build())

                    AlertDialogFactory.AlertDialogBuilder(activity).apply {
                        setTag("favorite_route_limit_dialog_tag")
                        setTitle(R.string.favorite_routes_limit_error_title)
                        setMessage(R.string.favorite_routes_limit_error_message)
                        setPositiveButton(R.string.got_it)
                    }.build().show(activity.supportFragmentManager, "favorite_route_limit_dialog_tag")

                    // No favorite was added, so the button is enabled again so the user can tap it
                    // once more.
                    view.isEnabled = true
                }
                // This event is recorded for both non-null outcomes, the confirmation dialog and
                // the limit dialog.
                analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).putAttribute(AnalyticsAttributeKey.TYPE, "add_favorite_route_from_itinerary").build())
                MarketingEvent.MarketingEventBuilder("add_favorite_route_tap").send(activity)
            }
        }
    }
}
