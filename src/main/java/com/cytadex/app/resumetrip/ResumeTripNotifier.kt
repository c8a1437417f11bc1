package com.cytadex.app.resumetrip

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.sanjuan.redtulum.R
import prefs.BooleanPreferenceKey as Preference

/** The resume-trip notifications' channel and the time one was last shown (written from the receiver's calls). */
object ResumeTripNotifier {

    val notificationChannel = Channel("resume_trip")

    private val lastShown = Preference.LongPreference("resume_trip_last_shown", 0L)

    fun setLastShown(context: Context, time: Long) =
        lastShown.set(context.getSharedPreferences("resume_trip", Context.MODE_PRIVATE), time)

    class Channel(private val id: String) {

        /** False when the app's notifications are off or the user turned this channel off. */
        fun areNotificationsEnabled(context: Context): Boolean {
            val manager = NotificationManagerCompat.from(context)
            return manager.areNotificationsEnabled() &&
                manager.getNotificationChannelCompat(id)?.importance != NotificationManagerCompat.IMPORTANCE_NONE
        }

        /** A notification builder on this channel, which is created first if missing. */
        fun build(context: Context): NotificationCompat.Builder {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(context.getString(R.string.resume_trip_channel_name))
                    .build()
            )
            return NotificationCompat.Builder(context, id)
        }
    }
}
