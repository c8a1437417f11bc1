package utils

import android.app.PendingIntent

/** These pending intent flags with FLAG_IMMUTABLE added, which newer Android versions require. */
fun Int.immutableFlags(): Int = this or PendingIntent.FLAG_IMMUTABLE
