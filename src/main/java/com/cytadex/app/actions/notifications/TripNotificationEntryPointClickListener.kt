/*
 * Handles a click on the trip notifications entry point. The click is logged with the helper's
 * source, and then the feature result decides what follows: notifications start at once, start
 * from the freemium access callback, the plus package popup opens, or nothing happens.
 */
package com.cytadex.app.actions.notifications

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.FeatureResult
import com.cytadex.commons.utils.ApplicationBugException
import app.subscription.FreemiumPackageHandler
import app.subscription.PlusPackagePopupLauncher

class TripNotificationEntryPointClickListener(
        private val entryPointHelper: TripNotificationsEntryPointHelper,
        private val button: Button,
        private val progressBar: ProgressBar,
        private val feature: FeatureResult?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val notificationsDependencies = entryPointHelper.dependencies
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "trip_notifications_clicked")
        builder.addAttribute(AnalyticsAttributeKey.SOURCE, entryPointHelper.source)
        notificationsDependencies.track(builder.build())
        val fragment = notificationsDependencies.fragment
        // The activity comes from the dependencies, or from the fragment when the dependencies
        // have none. With neither, both resolution branches throw ApplicationBugException.
        var activity = notificationsDependencies.activity
        // A disabled or null feature result, or a resolution of any other type, leaves the click
        // with only its analytics event.
        when (feature) {
            is FeatureResult.Enabled -> entryPointHelper.startTripNotification(button, progressBar)

            is FeatureResult.Resolved -> when (val resolution = feature.resolution) {
                is PlusPackagePopupLauncher -> {
                    if (activity == null) {
                        activity = fragment?.requireCytadexActivity() ?: throw ApplicationBugException()
                    }
                    // This branch only shows the popup and does not start notifications.
                    resolution.showDialog(activity)
                }

                is FreemiumPackageHandler -> {
                    if (activity == null) {
                        activity = fragment?.requireCytadexActivity() ?: throw ApplicationBugException()
                    }
                    resolution.requestAccess(activity) { entryPointHelper.startTripNotification(button, progressBar) }
                }
            }

            is FeatureResult.Disabled, null -> {}
        }
    }
}
