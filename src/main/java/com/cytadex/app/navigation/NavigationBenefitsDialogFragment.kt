/*
 * Shows a dialog about live navigation benefits, counts how often it appears, and opens a
 * follow-up screen when it closes. The itinerary, transit line and server id come lazily from the
 * fragment arguments. The view model's shared flow delivers user context and configuration parts
 * to SafeRideVisibilityCollector, which runs a feature check and shows or hides the premium
 * benefit row. Every dismissal goes through onDismiss, which picks the next screen from whichever
 * arguments are present.
 */
package com.cytadex.app.navigation

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.extension.observeFlow
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLine
import com.sanjuan.redtulum.R
import analytics.AnalyticsRecorder2
import analytics.AnalyticsRecorderFactory
import analytics.AnalyticsRecorderOwner
import config.AppConfiguration
import config.ConfigKeys
import app.base.DefaultCompatDialogFragment
import app.base.UserContext
import dialogs.ItineraryDetailsDialog
import launcher.TransitLineNavigator
import prefs.PrefsProvider
import kotlinx.coroutines.flow.FlowCollector

class NavigationBenefitsDialogFragment : DefaultCompatDialogFragment(), AnalyticsRecorderOwner {

    override val analyticsRecorder: AnalyticsRecorder2 = createAnalyticsRecorder(AnalyticsRecorderFactory { })

    /**
     * Each argument is read on first access only, and it is null when there are no arguments or
     * the key is missing.
     */
    private val itinerary: Itinerary? by lazy {
        arguments?.getParcelable("itinerary")
    }

    private val transitLine: TransitLine? by lazy {
        arguments?.getParcelable("transitLine")
    }

    private val serverId: ServerId? by lazy {
        // The server id is stored under the "transitLineProvider" key, not under a key named after
        // the property.
        arguments?.getParcelable("transitLineProvider")
    }

    private val viewModel: NavigationBenefitsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.navigation_benefits_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val premiumView: ListItemView = view.findViewById(R.id.premium_benefit)
        // The premium row's visibility is set only when the flow emits, so until then the row
        // keeps its layout default.
        viewModel.requiredData.observeFlow(this,
            SafeRideVisibilityCollector(premiumView)
        )

        val actionButton: Button = view.findViewById(R.id.action_button)
        // The button only dismisses the dialog, and the navigation that follows lives in
        // onDismiss, so it runs the same way however the dialog is closed.
        actionButton.setOnClickListener { dismiss() }

        // Counts how many times the dialog has been displayed
        val context: Context = requireContext()
        val event = TrackingEvent.LIVE_DIRECTION_NOTIFICATION_DIALOG_DISPLAYED
        val preferences: SharedPreferences = PrefsProvider.getPreferences(context)
        // A missing key reads as 0, so the first display stores 1. apply writes the new count in
        // the background.
        val displayCount = preferences.getInt(event.prefsKey, 0)
        preferences.edit().putInt(event.prefsKey, displayCount + 1).apply()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Without a host activity of this type, dismissal opens nothing.
        val activity: CytadexBaseComponentActivity = cytadexActivity ?: return
        // The lazy value is copied to a local so the null check can smart-cast it.
        val itinerary = itinerary
        // An itinerary takes precedence over a transit line. When neither was passed, nothing is
        // opened, and the server id is passed on even if it is null.
        if (itinerary != null) {
            ItineraryDetailsDialog.show(activity, itinerary)
        } else {
            val transit = transitLine ?: return
            TransitLineNavigator.openTransitLine(activity, transit, serverId)
        }
    }

    /**
     * Collects app data parts and turns the safe ride feature check into the visibility of the
     * premium row.
     */
    private class SafeRideVisibilityCollector(
        private val premiumView: ListItemView,
    ) : FlowCollector<AppDataParts> {
        override suspend fun emit(dataParts: AppDataParts) {
            // If either part is absent, the row is left unchanged. A part of an unexpected type
            // would fail the cast.
            val userContext = dataParts.get("USER_CONTEXT") as UserContext?
            val configuration = dataParts.get("CONFIGURATION") as AppConfiguration?
            if (
                userContext != null &&
                configuration != null
            ) {
                val isCapableOfShowingBenefits = FeatureChecker.isEnabled(
                    FeatureEvaluator(
                        userContext,
                        configuration,
                        ConfigKeys.IS_SAFE_RIDE_FEATURE_SUPPORTED,
                        SubscriptionPackageType.SAFE_RIDE,
                        null,
                        "live_navigation_benefits_popup",
                    ).evaluate()
                )
                // The row is hidden when the feature evaluation is not enabled and shown when it
                // is.
                premiumView.isGone = !isCapableOfShowingBenefits
            }
        }
    }
}
