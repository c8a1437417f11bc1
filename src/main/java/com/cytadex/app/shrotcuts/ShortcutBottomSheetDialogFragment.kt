/*
 * Shows a bottom sheet whose layout id Launcher.show passes in through the arguments bundle, then
 * shows or hides three shortcut cards as the configuration and UI configuration flows from
 * ShortcutViewModel emit. A card click records a BUTTON_CLICK analytics event with the card's
 * type, starts HomeActivity intents and dismisses the sheet. Launcher keeps a timestamp in the
 * companion object, shared by all instances, to drop show requests that come too close together.
 */
package com.cytadex.app.shrotcuts

import analytics.AnalyticsEvent
import app.analytics.flow.LifecycleAnalyticsFlow as AnalyticsRecorder2
import analytics.AnalyticsRecorderOwner
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.DefaultCompatDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.extension.collectWithLifecycle as observe
import com.sanjuan.redtulum.R
import config.ConfigKeys
import logging.Logger

/**
 * For shortcut popup or half screen or Bottom Sheet Dialog
 */
class ShortcutBottomSheetDialogFragment : DefaultCompatDialogFragment(), AnalyticsRecorderOwner {

    override val analyticsRecorder: AnalyticsRecorder2 = createAnalyticsRecorder(this) { AnalyticsFlowKey.SHORTCUT }
    private val viewModel: ShortcutViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.ThemeOverlay_Cytadex_BottomSheetDialog_TopRoundedCorners)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The id defaults to 0 when absent, so the fragment relies on Launcher.show storing a real
        // layout that holds the three card ids looked up below.
        val layoutResId = requireArguments().getInt(ARG_LAYOUT_RES_ID, 0)
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // findViewById returns null for an id the layout lacks, so the !! throws if any of the
        // cards is missing.
        val tripPlanCard = view.findViewById<MaterialCardView>(R.id.trip_plan_card)!!
        val nearbyStopsCard = view.findViewById<MaterialCardView>(R.id.nearby_stops_card)!!
        val linesCard = view.findViewById<MaterialCardView>(R.id.lines_card)!!

        // Show trip plan card based on the configuration value.
        viewModel.configuration.observe(viewLifecycleOwner) {
            val config = it.getOrNull()
            // A failed Result or a missing key leaves the trip plan card hidden.
            val visible = config?.get(ConfigKeys.TRIP_PLAN_CARD) ?: false
            tripPlanCard.isVisible = visible
            // Each emission replaces the listener, and a hidden card takes no taps, so only a
            // visible card launches its intent.
            tripPlanCard.setOnClickListener { onCardClicked(arrayOf(HomeActivity.getTripPlanIntent(requireContext())), "trip_plan_card") }
        }

        // Show cards in case uiConfiguration contains required tabs.
        viewModel.uiConfiguration.observe(viewLifecycleOwner) {
            val uiConfig = it.getOrNull()

            // == true turns a failed Result or a null tab list into false, hiding the card.
            val nearbyStopsTabExist = uiConfig?.tabs?.any { t -> t.homeTab == HomeTab.NEARBY } == true
            nearbyStopsCard.isVisible = nearbyStopsTabExist
            nearbyStopsCard.setOnClickListener { onCardClicked(arrayOf(HomeActivity.getNearbyIntent(requireContext())), "nearby_stops_card") }

            val nearbyLinesTabExist = uiConfig?.tabs?.any { t -> t.homeTab == HomeTab.TRANSIT_TYPE_LINES } == true
            linesCard.isVisible = nearbyLinesTabExist
            linesCard.setOnClickListener { onCardClicked(arrayOf(HomeActivity.getLinesIntent(requireContext())), "lines_card") }
        }
    }

    public fun onCardClicked(intents: Array<Intent>, type: String) {
        // A detached fragment returns here without logging, recording the event or dismissing.
        val activity = activity ?: return
        Logger.info(TAG, "onCardClicked: activity=${activity.componentName.className}")

        analyticsRecorder.addEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .put(AnalyticsAttributeKey.TYPE, type)
                .build()
        )
        // Inside HomeActivity, the first intent gets SINGLE_TOP and CLEAR_TOP so the existing home
        // instance is brought forward instead of stacked; from any other activity, finishAffinity
        // closes this activity and those below it in the task with the same affinity; first()
        // throws on an empty array.
        if (activity is HomeActivity) {
            intents.first().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivities(intents)
        } else {
            activity.startActivities(intents)
            activity.finishAffinity()
        }

        // dismissAllowingStateLoss still dismisses if the activity state was saved once the new
        // activities started.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "ShortcutBottomSheetDialogFragment"

        private const val ARG_LAYOUT_RES_ID = "shortcut_screen_layout"
        /**
         * Time of the last successful show in milliseconds; 0 lets the first request through.
         */
        var lastShownTime = 0L
    }

    object Launcher {
        fun show(activity: CytadexBaseComponentActivity, layoutResId: Int) {
            // A request at 5000 ms after a show at 4200 ms is dropped (800 < 1000), while one at
            // 5200 ms passes.
            val currentTime = System.currentTimeMillis()
            // Ignore repeated requests within one second.
            if (currentTime - lastShownTime < 1000) return

            try {
                ShortcutBottomSheetDialogFragment().apply {
                    arguments = Bundle(1).apply {
                        putInt(ARG_LAYOUT_RES_ID, layoutResId)
                    }
                }.show(activity.supportFragmentManager, "shortcut_screen")

                // Set only after show returns, so a failed attempt blocks no later request; the
                // exception is logged and swallowed.
                lastShownTime = currentTime
            } catch (e: Exception) {
                Logger.error(TAG, e, "Couldn't show shortcut bottom sheet.")
            }
        }
    }
}
