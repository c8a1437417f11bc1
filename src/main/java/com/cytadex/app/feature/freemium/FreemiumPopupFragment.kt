/*
 * Shows a dialog for one subscription package: a free-try popup while free tries remain, or an
 * upgrade popup once they are used up. The package type comes from the fragment arguments, and the
 * view model's configuration flow drives the display. On each emission the code picks a resource
 * set from one of the two companion maps using FreemiumQuota, records analytics and marketing
 * events, and fills the image, texts and button. A button click reports the
 * "freemium_button_clicked" result to the fragment manager and dismisses the dialog; a failed
 * configuration or an unmapped package dismisses it straight away.
 */
package com.cytadex.app.feature.freemium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import analytics.AnalyticsEvent
import com.airbnb.lottie.LottieAnimationView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.extension.collectWithLifecycle as collectIn
import com.cytadex.extension.trackEvent
import com.sanjuan.redtulum.R
import com.sanjuan.redtulum.R.drawable
import com.sanjuan.redtulum.R.plurals
import com.sanjuan.redtulum.R.raw
import com.sanjuan.redtulum.R.string
import marketing.MarketingEvent
import analytics.marketing.LifecycleBinder

/**
 * Must be created with arguments that hold KEY_SUBSCRIPTION_PACKAGE, because the package type is
 * read from them with no fallback.
 */
class FreemiumPopupFragment : DialogFragment() {

    /**
     * Read only from the main thread inside onViewCreated, so no lazy synchronization is used;
     * requireArguments throws when no arguments were set, and the cast fails when the key is
     * absent or holds another type.
     */
    private val packageType by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(KEY_SUBSCRIPTION_PACKAGE) as SubscriptionPackageType
    }

    /**
     * Scoped to this fragment, so the configuration state lives only as long as this dialog
     * instance.
     */
    private val viewModel by viewModels<FreemiumConfigViewModel>()

    /**
     * attachToRoot is false because the fragment machinery adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.freemium_popup_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle; every emission re-renders the whole dialog and
        // sends the events below again. When getOrNull yields null, the dialog closes instead of
        // showing stale or empty content.
        viewModel.configuration.collectIn(viewLifecycleOwner) { config ->
            val configValue = config.getOrNull() ?: return@collectIn dismissAllowingStateLoss()

            // Free-try popup while tries remain, otherwise the no-uses (upgrade) popup
            val resources = (if (FreemiumQuota.getRemainingTries(requireContext(), configValue, packageType) > 0) premiumPopups[packageType] else noUsesPopups[packageType])
                ?: return@collectIn dismissAllowingStateLoss()

            // Both maps use the same impressionAnalytic per package, so this TYPE attribute is
            // identical for the free-try and the no-uses popup of one package.
            val openPopupEvent = AnalyticsEvent.Builder(AnalyticsEventKey.OPEN_POPUP).apply {
                putAttribute(AnalyticsAttributeKey.TYPE, resources.impressionAnalytic)
            }.build()
            trackEvent(openPopupEvent)

            // Uses the literal event name "locked_feature_view" and attaches "freemium" and the
            // package's key.
            val lockedFeatureEvent = MarketingEvent.MarketingEventBuilder("locked_feature_view").apply {
                putAttribute("freemium", "type")
                putAttribute(packageType.key, "feature")
            }.build()
            // Passes this fragment with the event.
            LifecycleBinder.attach(requireContext(), this, lockedFeatureEvent)

            // In the entries, 0 means "no resource". The animation takes precedence over the
            // image, e.g. VEHICLE_ON_MAP has both and plays the Lottie file, while TRIP_ON_MAP
            // (animation 0) shows its drawable. cancelAnimation stops an animation left from an
            // earlier emission before the view switches to a still image or is hidden.
            view.findViewById<LottieAnimationView>(R.id.dialog_image)!!.apply {
                when {
                    resources.animation != 0 -> {
                        setAnimation(resources.animation)
                        playAnimation()
                        isVisible = true
                    }
                    resources.image != 0 -> {
                        cancelAnimation()
                        setImageResource(resources.image)
                        isVisible = true
                    }
                    else -> {
                        cancelAnimation()
                        isGone = true
                    }
                }
            }
            // title, subtitle and button are non-null string ids in every entry, so they are
            // always filled; only message is optional.
            view.findViewById<TextView>(R.id.dialog_title)!!.text = getString(resources.title)
            view.findViewById<TextView>(R.id.subtitle)!!.text = getString(resources.subtitle)
            // message is null in every noUsesPopups entry, so the no-uses popup hides this view.
            view.findViewById<TextView>(R.id.message)!!.apply {
                resources.message?.let {
                    // Reads the quota again here. On this branch the value was above zero when the
                    // map was chosen.
                    val remainingTries = FreemiumQuota.getRemainingTries(requireContext(), configValue, packageType)
                    // The count selects the plural form and is also the format argument. For
                    // example, 3 tries picks the quantity for 3 and inserts "3" into that string.
                    text = context.resources.getQuantityString(it, remainingTries, remainingTries)
                    isVisible = true
                } ?: run { isGone = true }
            }
            // The button label and the analytics attribute come from the same entry, so the click
            // is reported under the chosen package.
            view.findViewById<Button>(R.id.button)!!.apply {
                text = getString(resources.button)
                // The click records the event, hands the freemium handler its "freemium_button_clicked"
                // result (as app.events.ActionClickListener kind 2 does) and closes the dialog.
                setOnClickListener {
                    val clickEvent = AnalyticsEvent.Builder(AnalyticsEventKey.CLICK_POPUP_BUTTON).apply {
                        putAttribute(AnalyticsAttributeKey.TYPE, resources.buttonClickAnalytic)
                    }.build()
                    trackEvent(clickEvent)
                    // An empty bundle is enough because listeners only react to the request key.
                    // The result is delivered through the fragment manager that hosts this dialog.
                    setFragmentResult("freemium_button_clicked", Bundle(0))
                    // Dismissing while allowing state loss avoids an exception if the click
                    // arrives after the host saved its state.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Holds the resource ids and analytics names for one popup. image and animation are 0 when
     * absent, and a null message hides the message view.
     */
    data class PackageResources(
        val image: Int,
        val animation: Int,
        val title: Int,
        val subtitle: Int,
        val message: Int?,
        val button: Int,
        val impressionAnalytic: String,
        val buttonClickAnalytic: String,
    )

    /**
     * Both maps are fixed at class load and are keyed by the same five package types.
     */
    companion object {
        /** The argument that holds the package type; the freemium handler sets it. */
        const val KEY_SUBSCRIPTION_PACKAGE = "packageType"

        /**
         * Free-try popups. Each entry has its own title and subtitle, a plural message showing the
         * remaining tries, and the try-free button. A package type absent here dismisses the
         * dialog while tries remain.
         */
        private val premiumPopups = mapOf(
            SubscriptionPackageType.TRIP_ON_MAP to PackageResources(
                image = drawable.img_trip_on_map_popup,
                animation = 0,
                title = string.route_view_popup_title,
                subtitle = string.route_view_popup_message,
                message = plurals.freemium_dialog_message,
                button = string.action_try_free,
                impressionAnalytic = "trip_on_map_free_try_popup",
                buttonClickAnalytic = "discover_trip_on_map_clicked"
            ),
            SubscriptionPackageType.VEHICLE_ON_MAP to PackageResources(
                image = drawable.img_live_location_popup,
                animation = raw.lottie_vehicle_on_map_popup,
                title = string.subscription_live_location_follow_line_on_map_title,
                subtitle = string.subscription_live_location_follow_line_on_map,
                message = plurals.freemium_dialog_message,
                button = string.action_try_free,
                impressionAnalytic = "live_location_free_try_popup",
                buttonClickAnalytic = "discover_live_location_clicked"
            ),
            SubscriptionPackageType.COMPARE_ON_MAP to PackageResources(
                image = drawable.img_compare_on_map_popup,
                animation = raw.lottie_compare_on_map_popup,
                title = string.subscription_compare_on_map_popup_title,
                subtitle = string.subscription_compare_on_map_popup_message,
                message = plurals.freemium_dialog_message,
                button = string.action_try_free,
                impressionAnalytic = "compare_on_map_free_try_popup",
                buttonClickAnalytic = "discover_compare_on_map_clicked"
            ),
            SubscriptionPackageType.TRIP_NOTIFICATIONS to PackageResources(
                image = 0,
                animation = raw.lottie_trip_notification_popup,
                title = string.subscription_offering_arrival_updates_title,
                subtitle = string.subscription_offering_arrival_updates_subtitle,
                message = plurals.freemium_dialog_message,
                button = string.action_try_free,
                impressionAnalytic = "trip_notifications_free_try_popup",
                buttonClickAnalytic = "discover_trip_notifications_clicked"
            ),
            SubscriptionPackageType.TRAFFIC_ON_MAP to PackageResources(
                image = 0,
                animation = raw.lottie_traffic_on_map_popup,
                title = string.subscription_traffic_on_map_popup_title,
                subtitle = string.subscription_traffic_on_map_popup_message,
                message = plurals.freemium_dialog_message,
                button = string.action_try_free,
                impressionAnalytic = "traffic_on_map_free_try_popup",
                buttonClickAnalytic = "discover_traffic_on_map_clicked"
            )
        )

        /**
         * Upgrade popups shown when no tries remain. They share one generic title, subtitle and
         * upgrade button, reuse the visuals of the matching free-try entry, and carry the same
         * analytics strings as that entry.
         */
        private val noUsesPopups = mapOf(
            SubscriptionPackageType.TRIP_ON_MAP to PackageResources(
                image = drawable.img_trip_on_map_popup,
                animation = 0,
                title = string.free_trial_no_uses_popup_title,
                subtitle = string.free_trial_no_uses_popup_message,
                message = null,
                button = string.free_trial_upgrade_cta,
                impressionAnalytic = "trip_on_map_free_try_popup",
                buttonClickAnalytic = "discover_trip_on_map_clicked"
            ),
            SubscriptionPackageType.VEHICLE_ON_MAP to PackageResources(
                image = drawable.img_live_location_popup,
                animation = raw.lottie_vehicle_on_map_popup,
                title = string.free_trial_no_uses_popup_title,
                subtitle = string.free_trial_no_uses_popup_message,
                message = null,
                button = string.free_trial_upgrade_cta,
                impressionAnalytic = "live_location_free_try_popup",
                buttonClickAnalytic = "discover_live_location_clicked"
            ),
            SubscriptionPackageType.COMPARE_ON_MAP to PackageResources(
                image = drawable.img_compare_on_map_popup,
                animation = raw.lottie_compare_on_map_popup,
                title = string.free_trial_no_uses_popup_title,
                subtitle = string.free_trial_no_uses_popup_message,
                message = null,
                button = string.free_trial_upgrade_cta,
                impressionAnalytic = "compare_on_map_free_try_popup",
                buttonClickAnalytic = "discover_compare_on_map_clicked"
            ),
            SubscriptionPackageType.TRIP_NOTIFICATIONS to PackageResources(
                image = 0,
                animation = raw.lottie_trip_notification_popup,
                title = string.free_trial_no_uses_popup_title,
                subtitle = string.free_trial_no_uses_popup_message,
                message = null,
                button = string.free_trial_upgrade_cta,
                impressionAnalytic = "trip_notifications_free_try_popup",
                buttonClickAnalytic = "discover_trip_notifications_clicked"
            ),
            SubscriptionPackageType.TRAFFIC_ON_MAP to PackageResources(
                image = 0,
                animation = raw.lottie_traffic_on_map_popup,
                title = string.free_trial_no_uses_popup_title,
                subtitle = string.free_trial_no_uses_popup_message,
                message = null,
                button = string.free_trial_upgrade_cta,
                impressionAnalytic = "traffic_on_map_free_try_popup",
                buttonClickAnalytic = "discover_traffic_on_map_clicked"
            )
        )
    }
}
