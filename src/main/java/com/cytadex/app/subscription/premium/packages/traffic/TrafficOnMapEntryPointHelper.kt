/*
 * Shows or hides a floating button that opens the traffic-on-map layer, depending on whether that
 * feature is available to the user. bind loads the user context and configuration off the main
 * thread, then evaluates the traffic package for the given source. It styles the button, attaches
 * a TrafficOnMapClickListener and shows the button only when the evaluation exists, the map's
 * traffic layer is enabled and FeatureChecker reports the feature as available. Otherwise it
 * clears the listener and hides the button. applyStyle later switches the button between critical
 * and premium styles and passes the same flag to the map's traffic layer.
 */
package com.cytadex.app.subscription.premium.packages.traffic

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.app.tracking.TrackingCondition
import com.cytadex.commons.appdata.getAppData
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.extension.appDataManager
import com.cytadex.map.MapFragment
import com.sanjuan.redtulum.R
import app.base.UserContext
import config.AppConfiguration
import appearance.applyStyle
import config.ConfigKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper class for binding an entry point (button) to show traffic on map layer.
 */
class TrafficOnMapEntryPointHelper(
    private val mapFragment: MapFragment,
    private val source: String,
) {

    /**
     * Maps the constructor's source to the condition that controls the shrink animation; any other
     * source has no entry, so the animation branch is skipped.
     */
    private val conditionsBySource = mapOf(
        "line_detail_map" to
                TrackingCondition.SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_LINE_DETAIL,
        "itinerary" to
                TrackingCondition.SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_ITINERARY,
        "nearby_station" to
                TrackingCondition.SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_NEARBY_STATION,
    )

    /**
     * Bound to the main looper, so the delayed shrink runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on Dispatchers.Default, and runCatching turns a detached fragment (null context) or a
     * failing read into a failed Result instead of an exception inside bind.
     */
    private suspend fun loadConfiguration(): Result<AppConfiguration> = withContext(Dispatchers.Default) {
        runCatching {
            val appDataManager = mapFragment.context?.appDataManager
                ?: throw ApplicationBugException("Context is null")
            appDataManager.getAppData("CONFIGURATION")
        }
    }

    /**
     * Works the same way as loadConfiguration, but reads the user context entry.
     */
    private suspend fun loadUserContext(): Result<UserContext> = withContext(Dispatchers.Default) {
        runCatching {
            val appDataManager = mapFragment.context?.appDataManager
                ?: throw ApplicationBugException("Context is null")
            appDataManager.getAppData("USER_CONTEXT")
        }
    }

    /**
     * Binds an entry point button for showing traffic on map layer with an animation.
     *
     * @param fab The button to bind the traffic on map layer entry point UI behaviour to.
     */
    fun bind(fab: ExtendedFloatingActionButton) {
        mapFragment.lifecycleScope.launch {
            // The two loads run one after the other, and getOrNull turns a failure of either into
            // null.
            val userContext = loadUserContext().getOrNull()
            val configuration = loadConfiguration().getOrNull()

            // The evaluator is built only when both loads succeeded; otherwise the result is null
            // and the else branch hides the button.
            val evaluationResult = if (userContext != null && configuration != null) {
                FeatureEvaluator(
                    userContext = userContext,
                    configuration = configuration,
                    featureFlagKey = ConfigKeys.IS_TRAFFIC_ON_MAP_FEATURE_SUPPORTED,
                    packageKey = SubscriptionPackageType.TRAFFIC_ON_MAP,
                    locationCoordinate = null,
                    category = source,
                ).evaluate()
            } else null

            // All three checks must pass; if any one fails, the button is hidden.
            if (evaluationResult != null
                && mapFragment.trafficOnMap.isEnabled()
                && FeatureChecker.isAvailable(evaluationResult)
            ) {
                fab.applyStyle(
                    R.style.ThemeOverlay_Cytadex_FloatingActionButton_Premium,
                    R.attr.extendedFloatingActionButtonStyle,
                    R.style.Widget_Cytadex_ExtendedFloatingActionButton
                )
                // The listener gets this helper along with the loaded data, so a click can work
                // with the same user context and configuration that were evaluated.
                fab.setOnClickListener(
                    TrafficOnMapClickListener(
                        helper = this@TrafficOnMapEntryPointHelper,
                        button = fab,
                        userContext = userContext,
                        configuration = configuration,
                    ),
                )
                fab.visibility = View.VISIBLE
                val conditions = conditionsBySource[source]
                // With no mapped condition, or one that isValid rejects, the else branch runs
                // instead of the delayed shrink.
                if (conditions != null && conditions.isValid(fab.context)) {
                    // Animate the button after ten seconds and remember that the animation was shown
                    handler.postDelayed({ fab.shrink() }, 10000L)
                    conditions.mark(fab.context)
                } else {
                    fab.e(2)
                }
            } else {
                // Clearing the listener as well as hiding the button stops a listener set by an
                // earlier bind call from firing.
                fab.setOnClickListener(null)
                fab.visibility = View.GONE
            }
        }
    }

    /**
     * True applies the critical overlay and marks the layer critical; false restores the premium
     * overlay that bind uses, so the button and layer stay in step.
     */
    fun applyStyle(button: ExtendedFloatingActionButton, isCritical: Boolean) {
        if (isCritical) {
            button.applyStyle(
                R.style.ThemeOverlay_Cytadex_FloatingActionButton_Critical,
                R.attr.extendedFloatingActionButtonStyle,
                R.style.Widget_Cytadex_ExtendedFloatingActionButton
            )
            mapFragment.trafficOnMap.setCritical(true)
        } else {
            button.applyStyle(
                R.style.ThemeOverlay_Cytadex_FloatingActionButton_Premium,
                R.attr.extendedFloatingActionButtonStyle,
                R.style.Widget_Cytadex_ExtendedFloatingActionButton
            )
            mapFragment.trafficOnMap.setCritical(false)
        }
    }
}
