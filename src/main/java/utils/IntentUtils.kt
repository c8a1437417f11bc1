package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Intents to other apps, and whether the device has an app for them. */
object IntentUtils {
    /** True when an activity on the device handles [intent]. */
    @JvmStatic
    fun canResolve(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /** The Play Store page of the app [packageName]. */
    @JvmStatic
    fun playStoreIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
}
