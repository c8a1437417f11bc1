/*
 * Handles taps on the traffic on map button by building a feature evaluator from the user context
 * and configuration, logging the click, and then switching traffic through the entry point
 * helper's applyStyle. Whether traffic gets switched on comes from the evaluator, either directly
 * or through a resolution. The map fragment and source are read from the helper on every click.
 * The current map.isTrafficEnabled value chooses between switching off and evaluating. The
 * listener keeps no mutable state of its own.
 */
package com.cytadex.app.subscription.premium.packages.traffic

import android.view.View
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.extension.submitAnalyticsEvent
import config.ConfigKeys
import config.AppConfiguration
import analytics.AnalyticsEvent
import app.subscription.FreemiumPackageHandler
import app.subscription.PlusPackagePopupLauncher
import app.base.UserContext

/**
 * A click listener for the traffic on map feature FAB.
 *
 * It sends an analytics event for every click, then:
 * - If traffic is already enabled, it calls [TrafficOnMapEntryPointHelper.applyStyle] with `false`.
 * - If the feature evaluates as Enabled, it calls [TrafficOnMapEntryPointHelper.applyStyle] with `true`.
 * - If the feature evaluates as Resolved, it hands the activity to the resolution.
 */
class TrafficOnMapClickListener(
    private val entryPointHelper: TrafficOnMapEntryPointHelper,
    private val button: ExtendedFloatingActionButton,
    private val userContext: UserContext?,
    private val configuration: AppConfiguration?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val mapFragment = entryPointHelper.mapFragment
        val source = entryPointHelper.source
        // With no host activity the click does nothing, not even the analytics event; the activity
        // is needed later by requestAccess and showDialog.
        val activity = mapFragment.cytadexActivity ?: return
        // An evaluator exists only when both user context and configuration are non-null; the
        // source from the helper is passed through unchanged.
        val featureEvaluator =
            if (userContext != null && configuration != null) {
                FeatureEvaluator(
                    userContext,
                    configuration,
                    ConfigKeys.IS_TRAFFIC_ON_MAP_FEATURE_SUPPORTED,
                    SubscriptionPackageType.TRAFFIC_ON_MAP,
                    null,
                    source,
                )
            } else {
                null
            }
        // A missing evaluator also ends the click before logging, so with either dependency null
        // the button has no effect.
        if (featureEvaluator == null) {
            return
        }

        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putString(AnalyticsAttributeKey.TYPE, "traffic_on_map_button_clicked")
            putString(AnalyticsAttributeKey.SOURCE, source)
            // This records the state before the toggle, so true here means this click turns
            // traffic off.
            putBoolean(AnalyticsAttributeKey.IS_TRAFFIC_ENABLED, mapFragment.map.isTrafficEnabled)
        }.build()
        mapFragment.submitAnalyticsEvent(event)

        // Switching off never consults the evaluator; only switching on goes through feature
        // evaluation.
        if (mapFragment.map.isTrafficEnabled) {
            entryPointHelper.applyStyle(button, false)
        } else {
            when (val result = featureEvaluator.evaluate()) {
                is FeatureResult.Enabled -> {
                    entryPointHelper.applyStyle(button, true)
                }
                is FeatureResult.Resolved -> {
                    when (val resolution = result.resolution) {
                        is FreemiumPackageHandler -> {
                            // Traffic is switched on here only inside the callback passed to
                            // requestAccess, not by this call itself.
                            resolution.requestAccess(
                                activity,
                                { entryPointHelper.applyStyle(button, true) },
                            )
                        }
                        is PlusPackagePopupLauncher -> {
                            // The plus popup path only shows the dialog; this click leaves the
                            // style unchanged.
                            resolution.showDialog(activity)
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
