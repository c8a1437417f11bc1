/*
 * Runs the freemium path of a package popup action: it either starts a free try at once or first
 * shows a popup whose button leads back to startFreemiumTrial. Starting a try spends one use from
 * a shared preferences counter, shows the remaining count, logs an analytics event and runs the
 * caller's continuation. When no tries remain, the subscription screen is opened and the
 * continuation is not run.
 */
package app.subscription

import analytics.AnalyticsEvent
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.freemium.FreemiumPopupFragment
import com.cytadex.app.feature.freemium.FreemiumQuota
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.extension.AnalyticsExtensions
import com.sanjuan.redtulum.R
import config.AppConfiguration
import intents.IntentUtils2
import eligibility.SubscriptionEligibility

/**
 * Freemium flow implementation for [PackagePopupAction].
 */
public class FreemiumPackageHandler(
    public val conf: AppConfiguration,
    public val subscriptionPackageType: SubscriptionPackageType,
    public val sourceScreen: String?,
) : PackagePopupAction {

    /**
     * Requests access: starts the trial directly when some tries were already used and some remain,
     * otherwise shows the freemium popup and waits for its button result.
     */
    public fun requestAccess(activity: FragmentActivity, allowedContinuation: () -> Unit) {
        val maxTries = FreemiumQuota.getMaxTries(conf, subscriptionPackageType)
        val usedTries = FreemiumQuota.getUsedTries(activity, subscriptionPackageType)

        return when {
            // With a max of 3, used counts of 1 or 2 start the try directly. A count of 0 (first
            // use) or 3 or more shows the popup instead.
            usedTries in 1 until maxTries -> {
                startFreemiumTrial(activity, allowedContinuation)
            }
            else -> {
                // The listener is tied to the activity's lifecycle, so a button result that
                // arrives after the activity is destroyed is not delivered.
                activity.supportFragmentManager.setFragmentResultListener(
                    /* requestKey = */ "freemium_button_clicked",
                    /* lifecycleOwner = */ activity,
                    /* listener = */ { _, _ -> startFreemiumTrial(activity, allowedContinuation) },
                )

                val popupFragment = FreemiumPopupFragment()
                val bundle = Bundle(1)
                bundle.putParcelable("packageType", subscriptionPackageType)
                popupFragment.arguments = bundle

                popupFragment.show(activity.supportFragmentManager, "freemium_dialog_fragment")
            }
        }
    }

    public fun startFreemiumTrial(context: Context, allowedContinuation: () -> Unit) {
        return when {
            FreemiumQuota.getRemainingTries(context, conf, subscriptionPackageType) > 0 -> {
                // A package type with no tryLimits entry keeps its counter unchanged, but it still
                // gets the toast, the event and the continuation.
                val tryLimit = FreemiumQuota.tryLimits[subscriptionPackageType]

                if (tryLimit != null) {
                    val freemiumPref = context.getSharedPreferences("com_cytadex_freemium", Context.MODE_PRIVATE)
                    val prevCount = freemiumPref.getInt(tryLimit.key, 0)
                    // apply writes asynchronously, and the new value is visible to reads of the
                    // same preferences right away.
                    freemiumPref.edit().putInt(tryLimit.key, prevCount + 1).apply()
                }

                // Remaining tries are read again after the increment, so the toast shows the count
                // left after this use and switches to the no-tries text when that count reaches 0.
                val tries = FreemiumQuota.getRemainingTries(context, conf, subscriptionPackageType)
                val message = if (tries == 0) {
                    context.getString(R.string.free_trial_no_times_toast)
                } else {
                    context.resources.getQuantityString(R.plurals.freemium_toast_message, tries, tries)
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()

                val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    // Package types without a case send a null TYPE attribute.
                    val analyticsToken = when (subscriptionPackageType) {
                        SubscriptionPackageType.TRIP_ON_MAP -> "trip_on_map_free_try_clicked"
                        SubscriptionPackageType.VEHICLE_ON_MAP -> "live_location_free_try_clicked"
                        SubscriptionPackageType.COMPARE_ON_MAP -> "compare_on_map_free_try_clicked"
                        SubscriptionPackageType.TRIP_NOTIFICATIONS -> "trip_notifications_free_try_clicked"
                        else -> null
                    }
                    putAttribute(AnalyticsAttributeKey.TYPE, analyticsToken)
                    putIntAttribute(AnalyticsAttributeKey.MAX, FreemiumQuota.getMaxTries(conf, subscriptionPackageType))
                    // COUNT is the remaining count after this use, not the used count.
                    putIntAttribute(AnalyticsAttributeKey.COUNT, FreemiumQuota.getRemainingTries(context, conf, subscriptionPackageType))
                }.build()
                AnalyticsExtensions.submit(context, event)

                allowedContinuation()
            }
            else -> {
                val intent = SubscriptionEligibility.Resolver.createIntent(context, sourceScreen, subscriptionPackageType)
                // When the resolver returns no intent, nothing happens and the continuation is not
                // called.
                intent?.let { IntentUtils2.startActivity(context, it) } ?: Unit
            }
        }
    }
}
