package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import applink.AppLink
import com.cytadex.core.common.extension.tryStartActivity

/**
 * Opens the app of this [AppLink] through its uri, if it has one and it can be opened.
 *
 * Else launches the installed app, and if that fails, opens its store page.
 */
fun AppLink.openApp(context: Context) {
    val packageName = this.packageName

    fun navToGPlay() {
        // navigate to the Play Store page for the requested app id
        val gPlayIntent =
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=$packageName")
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT opens it as
                // a separate document.
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
            }

        try {
            context.startActivity(gPlayIntent)
        } catch (e: Exception) {
            //
            // use the web page in case the Play Store app can't open the page
            //
            context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                }
            )
        }
    }

    // This tries the installed app's launch intent first and goes to the store only when that
    // fails.
    fun navToStore() {
        
        val pm = context.packageManager

        // retrieve the app's main activity available to launch via the package manager
        val mainActivityIntent =
            pm.getLaunchIntentForPackage(packageName)

        if (mainActivityIntent == null || !context.tryStartActivity(mainActivityIntent)) {
            // if there is no main activity or it can't be started, go to GPlay
            navToGPlay()
        }
    }

    // Fallback order: the uri in the app, the uri in any app, the app's launch intent, the Play
    // Store app, then the web page.
    val uri = this.uri
    if (uri == null) {
        navToStore()
        return
    } else {
        val mainActivityIntent = Intent(Intent.ACTION_VIEW, uri)
        mainActivityIntent.setPackage(packageName)
        if (context.tryStartActivity(mainActivityIntent)) {
            return
        }
        // retry without restricting the intent to the app's package
        mainActivityIntent.setPackage(null)
        if (context.tryStartActivity(mainActivityIntent)) {
            return
        }
        navToStore()
    }

}
