package app.subscription

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType

/**
 * A [PackagePopupAction] that shows the plus package popup.
 */
class PlusPackagePopupLauncher(
    /**
     * The [SubscriptionPackageType] to show the popup for.
     */
    @JvmField val packageType: SubscriptionPackageType,
    /**
     * The source passed on to the popup.
     */
    @JvmField val source: String?,
) : PackagePopupAction {

    fun showDialog(activity: FragmentActivity) {
        val fragmentFactory = activity.supportFragmentManager.fragmentFactory
        // The popup is created by class name through the fragment manager's factory; the result
        // must be a DialogFragment or the cast throws.
        val df = fragmentFactory.instantiate(activity.classLoader, "com.cytadex.app.plus.popup.CytadexPlusPackagePopupFragment") as DialogFragment
        val bundle = Bundle(2)
        bundle.putParcelable("packageType", packageType)
        bundle.putString("source", source)
        // Arguments are attached before show, so the popup has them when created and again if it
        // is recreated.
        df.arguments = bundle
        df.show(activity.supportFragmentManager, "cytadex_plus_package_dialog")
    }
}
