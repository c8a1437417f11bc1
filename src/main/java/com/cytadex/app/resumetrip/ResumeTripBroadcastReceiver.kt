/*
 * Turns resume-trip broadcasts into a posted notification and reports what happens to it. A
 * publish_notification broadcast carries either a parceled itinerary or a history item id, and
 * publishNotification picks a title and topic from it. A tap on the notification goes through
 * ResumeTripActivity via createActivityPendingIntent, and a dismissal comes back here via
 * createDismissPendingIntent. After posting, the receiver records the time with ResumeTripNotifier
 * and sends a push-received event. The received, clicked and dismissed events all carry the same
 * alarm id and topic.
 */
package com.cytadex.app.resumetrip

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.commons.extension.getParcelableExtraCompat
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity
import com.cytadex.extension.analyticsRecorder
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R
import logging.Logger
import utils.immutableFlags
import utils.resolveThemeAttribute

class ResumeTripBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Wraps targetIntent in an intent for ResumeTripActivity so the click is logged before the
         * target opens. With request code 0 and FLAG_UPDATE_CURRENT, every call matches the same
         * pending intent, and the newest extras replace the older ones.
         */
        fun createActivityPendingIntent(
            context: Context,
            alarmId: String,
            type: String,
            targetIntent: Intent
        ): PendingIntent {
            val analyticsIntent = Intent(context, ResumeTripActivity::class.java)
                .putExtra("alarmId", alarmId)
                .putExtra("type", type)
                .putExtra("targetIntent", targetIntent)

            return PendingIntent.getActivity(
                context,
                0,
                analyticsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT.immutableFlags()
            )
        }

        /**
         * Builds an explicit intent back to this receiver with the dismissed action, which
         * onReceive routes to sendAnalyticsEvent. The alarm id and topic travel with it so the
         * dismissal event matches the received one.
         */
        fun createDismissPendingIntent(
            context: Context,
            alarmId: String,
            type: String
        ): PendingIntent {
            val dismissIntent = Intent(context, ResumeTripBroadcastReceiver::class.java)
                .setAction("com.cytadex.resumetrip.action.notification_dismissed")
                .putExtra("alarmId", alarmId)
                .putExtra("type", type)

            return PendingIntent.getBroadcast(
                context,
                0,
                dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT.immutableFlags()
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without an action is ignored, and an unrecognised action falls through the
        // when with no effect.
        val action = intent.action ?: return
        val areEnabled = ResumeTripNotifier.notificationChannel.areNotificationsEnabled(context)
        Logger.log(
            "ResumeTripBroadcastReceiver",
            "onReceive: action=$action, areNotificationsEnabled=$areEnabled, extras=${intent.extras}"
        )
        when (action) {
            "com.cytadex.resumetrip.action.publish_notification" -> {
                // When notifications are disabled, the publish request is dropped entirely.
                // Nothing is posted, the last-shown time is not updated and no received event is
                // sent.
                if (areEnabled) {
                    publishNotification(context, intent)
                }
            }

            "com.cytadex.resumetrip.action.notification_dismissed" -> sendAnalyticsEvent(context, intent)
        }
    }

    private fun publishNotification(context: Context, intent: Intent) {
        val alarmId = intent.getStringExtra("alarmId") ?: "null"

        // An itinerary extra takes priority, and historyItemId is read only when there is no
        // itinerary. If neither is present, notificationInfo is null and nothing is shown.
        val notificationInfo = intent.getParcelableExtraCompat("itinerary", Itinerary::class.java)?.let {
            val destination = intent.getStringExtra("destination").orEmpty()
            // The trip counts as started once the current time reaches the first leg's start. For
            // example, with a start of 1000 ms and now at 1500 ms, the result is the started title
            // with the destination and the topic ACTIVE_ITINERARY. At now 900 ms, it is the plain
            // resume title and ITINERARY.
            val wasStarted = System.currentTimeMillis() >= it.firstLeg.startTime.time
            val contentTitle =
                if (wasStarted) context.getString(R.string.resume_started_push_ios, destination) else context.getString(
                    R.string.resume_itinerary_push_ios
                )
            val type = if (wasStarted) "ACTIVE_ITINERARY" else "ITINERARY"

            val contentIntent = createActivityPendingIntent(
                context, alarmId, type,
                ItineraryActivity2.IntentBuilder.createIntent(context, it, true, null, false)
            )
            val deleteIntent = createDismissPendingIntent(context, alarmId, type)

            val notification = buildNotification(
                context,
                contentTitle,
                contentIntent,
                deleteIntent
            )

            // Returning a pair of topic and notification lets both branches share the posting and
            // analytics step below.
            type to notification
        } ?: intent.getStringExtra("historyItemId")?.let { historyItemId ->
            val destination = intent.getStringExtra("destination")
            val contentTitle = context.getString(R.string.resume_suggested_push_ios, destination.orEmpty())
            val type = "RECENT_TRIP"

            val contentIntent = createActivityPendingIntent(
                context, alarmId, type,
                Intent(context, HistoryTripPlanActivity::class.java).putExtra("historyTripPlanId", historyItemId)
            )
            val deleteIntent = createDismissPendingIntent(context, alarmId, type)

            val notification = buildNotification(
                context,
                contentTitle,
                contentIntent,
                deleteIntent
            )

            type to notification
        }
        Logger.log(
            "ResumeTripBroadcastReceiver",
            "publishNotification: alarmId=$alarmId, notificationInfo=$notificationInfo"
        )

        notificationInfo?.let {
            val (type, notification) = it
            // With a fixed id, a newer resume-trip notification replaces the earlier one rather
            // than stacking beside it.
            val notificationId = R.id.resume_trip_notification
            NotificationManagerCompat.from(context).notify(notificationId, notification)

            // The time is recorded only after notify, so it reflects a notification that was
            // actually posted.
            ResumeTripNotifier.setLastShown(context, System.currentTimeMillis())

            context.analyticsRecorder.sendEvents(
                context,
                AnalyticsFlowKey.PUSH_CLIENT,
                true,
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.PUSH_RECEIVED)
                    .addAttribute(AnalyticsAttributeKey.PUSH_ID, alarmId)
                    .addAttribute(AnalyticsAttributeKey.PUSH_TOPIC, type)
                    .build()
            )
        }
    }

    // Builds the auto-cancelling, alert-once notification on the resume trip channel
    private fun buildNotification(
        context: Context,
        contentTitle: String,
        contentIntent: PendingIntent,
        deleteIntent: PendingIntent
    ): Notification {
        // Wrapping in CytadexTheme lets colorSecondary resolve whatever theme the receiver's
        // context has.
        val themedContext = ContextThemeWrapper(context, R.style.CytadexTheme)
        val color = themedContext.resolveThemeAttribute(com.sanjuan.redtulum.R.attr.colorSecondary).data
        // The builder comes from the shared channel object, so the notification is posted on that
        // channel. DEFAULT_ALL requests the default sound, vibration and lights.
        return ResumeTripNotifier.notificationChannel.build(themedContext)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(color)
            .setContentTitle(contentTitle)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setDeleteIntent(deleteIntent)
            .build()
    }

    /**
     * The topic is read from the dismiss intent, so PUSH_TOPIC here equals the type chosen when
     * the notification was published.
     */
    private fun sendAnalyticsEvent(context: Context, intent: Intent) {
        val alarmId = intent.getStringExtra("alarmId") ?: "null"
        val type = intent.getStringExtra("type") ?: "null"

        context.analyticsRecorder.sendEvents(
            context,
            AnalyticsFlowKey.PUSH_CLIENT,
            true,
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.PUSH_DISMISSED)
                .addAttribute(AnalyticsAttributeKey.PUSH_ID, alarmId)
                .addAttribute(AnalyticsAttributeKey.PUSH_TOPIC, type)
                .build()
        )
    }
}
