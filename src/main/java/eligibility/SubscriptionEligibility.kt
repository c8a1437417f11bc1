package eligibility

import android.content.Context
import android.content.Intent
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import subscriptions.SubscriptionManager

/**
 * Whether the user may use the premium packages: only a user who holds a subscription, as the
 * subscription manager reports it, is eligible.
 */
class SubscriptionEligibility private constructor(private val context: Context) {

    val isEligible: Boolean
        get() = hasActiveSubscription()

    val isEligibleForSafeRide: Boolean
        get() = hasActiveSubscription()

    fun hasActiveSubscription(): Boolean = SubscriptionManager.get(context).hasUserSubscription()

    /** The purchase flow for a package. */
    object Resolver {
        /** Billing is not rebuilt, so no purchase screen is opened and this gives null. */
        @JvmStatic
        fun createIntent(context: Context, sourceScreen: String?, packageType: SubscriptionPackageType): Intent? = null
    }

    companion object {
        @JvmStatic
        operator fun get(context: Context): SubscriptionEligibility = SubscriptionEligibility(context)
    }
}
