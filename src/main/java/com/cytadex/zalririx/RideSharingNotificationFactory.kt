/*
 * Builds the ongoing foreground-service notification for a journey in progress on the ride-sharing
 * channel, reading strings from the wrapped context; tapping it opens the activity from
 * ZalririxIntentFactory.
 */
package com.cytadex.zalririx

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import androidx.core.app.NotificationCompat
import com.zalririx.sdk.api.services.tracking.notification.ServiceNotificationFactory
import com.cytadex.CytadexNotificationChannel
import com.sanjuan.redtulum.R
import utils.immutableFlags

class RideSharingNotificationFactory(context: Context) : ContextWrapper(context),
    ServiceNotificationFactory {
    override fun createServiceNotification(): Notification {
        return CytadexNotificationChannel.RIDE_SHARING.build(this).apply {
            setSmallIcon(R.drawable.ic_notification_ride)
            setContentTitle(getString(R.string.zalririx_journey_ongoing_push_title))
            setContentText(getString(R.string.zalririx_journey_ongoing_push_message))
            // Asks the system to show the notification at once instead of deferring the
            // foreground-service notification.
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent,
            // updating its extras.
            setContentIntent(
                PendingIntent.getActivity(
                    this@RideSharingNotificationFactory, 0,
                    ZalririxIntentFactory.createContentIntent(this@RideSharingNotificationFactory),
                    PendingIntent.FLAG_UPDATE_CURRENT.immutableFlags()
                )
            )
            // Ongoing keeps the user from swiping it away.
            setOngoing(true)
        }.build()
    }
}
