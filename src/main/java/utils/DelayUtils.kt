package utils

import android.content.Context
import android.os.Vibrator

/**
 * The short buzz that a purchase's success gives before its next screen opens: the device vibrates
 * for the given milliseconds, when it has a vibrator.
 */
object DelayUtils {

    @JvmStatic
    fun delay(context: Context, millis: Long) {
        val vibrator = context.getSystemService(Vibrator::class.java) ?: return
        @Suppress("DEPRECATION")
        if (vibrator.hasVibrator()) vibrator.vibrate(millis)
    }
}
