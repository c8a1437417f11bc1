package taxi

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.core.common.extension.tryStartActivity
import com.cytadex.core.common.util.isPackageInstalled

/** Opens a taxi provider's app for a cell; false when the app is not installed or can't be opened. */
interface TaxiLauncher {
    fun launch(activity: FragmentActivity, analyticsRecorder: AnalyticsEventReporter, params: TaxiLaunchParams): Boolean
}

/** Opens the cell's url in the provider's app, or the app itself when it doesn't handle the url. */
object DefaultTaxiLauncher : TaxiLauncher {
    override fun launch(activity: FragmentActivity, analyticsRecorder: AnalyticsEventReporter, params: TaxiLaunchParams): Boolean {
        if (!activity.isPackageInstalled(params.packageName)) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(params.url)).setPackage(params.packageName)
        if (activity.tryStartActivity(intent)) return true
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(params.packageName) ?: return false
        return activity.tryStartActivity(launchIntent)
    }
}

/**
 * Uber rides through the Button SDK. The SDK is a stand-in here that never has an instance (README),
 * so the ride opens as DefaultTaxiLauncher opens it.
 */
object ButtonTaxiLauncher : TaxiLauncher by DefaultTaxiLauncher
