package ridehailing

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cytadex.core.common.extension.tryStartActivity
import com.cytadex.core.common.util.isPackageInstalled

/** A ride hailing provider's app and the uri that opens the ride in it. */
data class TaxiAppInfo(val packageName: String, val uri: Uri?)

/**
 * Opens the ride in the provider's app (its uri, or the app when there is none); when the app is not
 * installed, opens its store page instead.
 */
fun openTaxiApp(taxiAppInfo: TaxiAppInfo, context: Context) {
    val packageName = taxiAppInfo.packageName
    val intent =
        if (context.isPackageInstalled(packageName)) {
            taxiAppInfo.uri?.let { Intent(Intent.ACTION_VIEW, it).setPackage(packageName) }
                ?: context.packageManager.getLaunchIntentForPackage(packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        }
    intent?.let { context.tryStartActivity(it) }
}
