/*
 * Lets each notification channel start a NotificationCompat builder under its id. On API 26 and
 * later, build first registers the channel with the system NotificationManager, named from its
 * string resource and at default importance.
 */
package com.cytadex

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.sanjuan.redtulum.R

/** The app's notification channels; [build] starts a notification on the channel, creating it first where Android has channels. */
enum class CytadexNotificationChannel(private val id: String, @StringRes private val nameResId: Int) {
    RIDE_SHARING("ride_sharing", R.string.notification_channel_ride_sharing_name);

    fun build(context: Context): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel that already exists does nothing, so build may run before each
            // notification; a null manager skips registration.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(id, context.getString(nameResId), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        return NotificationCompat.Builder(context, id)
    }
}
