package com.cytadex.app.actions.notifications

import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder2
import analytics.AnalyticsRecorderOwner
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppActivity2
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import logging.Logger

/**
 * The Activity that displays an alert dialog that asks for confirmation to cancel a trip notification and then continues to unsubscribe the notification
the user had from the server.
 */
class TripNotificationCancelActivity : CytadexAppActivity2(), AnalyticsRecorderOwner {
    private var lineId: ServerId? = null
    private var stopId: ServerId? = null

    /**
     * The recorder's callback ignores both of its arguments.
     */
    override val analyticsRecorder: AnalyticsRecorder2 = createAnalyticsRecorder { _, _ -> }

    private val viewModel by viewModels<TripNotificationCancelViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        // The line and stop ids come from the "li" and "si" query parameters. Without intent data
        // both are null.
        val lineIdQuery = uri?.getQueryParameter("li")
        val stopIdQuery = uri?.getQueryParameter("si")

        try {
            lineId = ServerId.parse(lineIdQuery)
            stopId = ServerId.parse(stopIdQuery)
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
        analyticsRecorder.addEvent(event)
    }

    companion object {
        internal const val INVALID_ID = 0
    }
}
