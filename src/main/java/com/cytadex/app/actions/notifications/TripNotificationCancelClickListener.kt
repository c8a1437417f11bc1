/*
 * Handles the confirm click on the cancellation screen. It always logs the click, and only when
 * both line and stop ids are set does it start an unsubscribe and pass the observed result to the
 * activity.
 */
package com.cytadex.app.actions.notifications

import android.view.View

class TripNotificationCancelClickListener(
        private val activity: TripNotificationCancelActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val lineId = activity.lineId
        val stopId = activity.stopId
        activity.trackButtonClick("trip_notification_cancellation_confirm_clicked")
        if (lineId != null && stopId != null) {
            val viewModel = activity.viewModel
            val result = viewModel.unsubscribe(lineId, stopId)
            result.observe(activity) { activity.handleCancellationResult(it) }
        }
    }
}
