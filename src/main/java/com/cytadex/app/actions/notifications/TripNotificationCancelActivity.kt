package com.cytadex.app.actions.notifications

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.viewModels
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.CytadexAppActivity
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.network.model.ServerId
import com.cytadex.request.UserRequestError
import com.sanjuan.redtulum.R
import logging.Logger

/**
 * The Activity that displays an alert dialog that asks for confirmation to cancel a trip notification and then continues to unsubscribe the notification
the user had from the server.
 */
class TripNotificationCancelActivity : CytadexAppActivity(), AnalyticsRecorderOwner {
    internal var lineId: ServerId? = null
    internal var stopId: ServerId? = null

    /**
     * The screen's events go to the pop-up flow.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow { AnalyticsFlowKey.POPUP }

    internal val viewModel by viewModels<TripNotificationCancelViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        // The line and stop ids come from the "li" and "si" query parameters. Without intent data
        // both are null.
        val lineIdQuery = uri?.getQueryParameter("li")
        val stopIdQuery = uri?.getQueryParameter("si")

        try {
            lineId = ServerId.parse(lineIdQuery!!)
            stopId = ServerId.parse(stopIdQuery!!)
        } catch (e: Exception) {
            // A parse failure logs both raw query values and then finishes the activity.
            Logger.error(
                "TripNotificationCancelActivity",
                "Failed to parse the ids: li=$lineIdQuery, si=$stopIdQuery"
            )
            finish()
        }

        setContentView(R.layout.trip_notification_cancel_dialog_activity)

        // The positive button hands this activity to the cancel listener. The negative button only
        // closes it and sends no unsubscribe.
        findViewById<Button>(R.id.positive_button).setOnClickListener(TripNotificationCancelClickListener(this))
        findViewById<Button>(R.id.negative_button).setOnClickListener { finish() }
    }

    /**
     * The event carries the notifications provider and whatever line and stop ids are currently
     * held.
     */
    fun trackButtonClick(type: String?) {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, type)
        builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_notifications")
        builder.putServerId(AnalyticsAttributeKey.LINE_ID, lineId)
        builder.putServerId(AnalyticsAttributeKey.STOP_ID, stopId)
        val event = builder.build()
        analyticsRecorder.report(event)
    }

    /**
     * Success and failure both finish the activity after the toast, so it closes either way. A
     * success forgets the stored notification.
     */
    fun handleCancellationResult(result: Result<Unit>) {
        result.onSuccess {
            val builder = AnalyticsEvent.Builder(AnalyticsEventKey.TRIP_NOTIFICATIONS_CANCELLATION)
            builder.put(AnalyticsAttributeKey.TYPE, "success")
            analyticsRecorder.report(builder.build())
            TripNotificationManager.setTripNotification(this, null)
            Toast.makeText(this, getString(R.string.live_arrival_update_cancel_success), Toast.LENGTH_LONG).show()
            finish()
        }
        result.onFailure { error ->
            val builder = AnalyticsEvent.Builder(AnalyticsEventKey.TRIP_NOTIFICATIONS_CANCELLATION)
            builder.put(AnalyticsAttributeKey.TYPE, "error")
            builder.putOptional(AnalyticsAttributeKey.ERROR_MESSAGE, error.message)
            analyticsRecorder.report(builder.build())
            // Falls back to a generic read-error text when the server gave no message for the error.
            val message = (error as? UserRequestError)?.longDescription
                ?: getString(R.string.response_read_error_message)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    companion object {
        internal const val INVALID_ID = 0
    }
}
