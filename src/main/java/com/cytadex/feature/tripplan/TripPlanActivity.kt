/*
 * Hosts the trip planner screen. It builds the view model with args taken from the launching
 * intent's URI, and registers three launchers for location search results, each with a callback
 * that is given this activity. Every UI event is routed through TripPlanUiEventHandler. The
 * handler, the navigator and the callbacks reach the view model and the injected bridge through
 * this activity, so the bridge must be injected before any of them runs.
 */
package com.cytadex.feature.tripplan

import tripplan.actions.TripPlanActionHandler
import analytics.AnalyticsRecorderOwner
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import dagger.hilt.android.AndroidEntryPoint
import app.permissions.BackNavigationSpecs
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.cytadex.commons.utils.ApplicationBugException
import crash.CrashReporter

/**
 * Activity responsible for displaying the trip planner screen.
 */
@AndroidEntryPoint
class TripPlanActivity : Hilt_TripPlanActivity(), AnalyticsRecorderOwner {
    override val analyticsRecorder = createAnalyticsFlow {
        AnalyticsFlowKey.TRIP_PLAN_ACTIVITY
    }

    /**
     * Created lazily with the extras from tripPlanCreationExtras, so the intent's args act only as
     * saved-state defaults when the view model is first made.
     */
    val viewModel by viewModels<TripPlanViewModel>(extrasProducer = { tripPlanCreationExtras() })

    @Inject
    lateinit var tripPlanBridge: TripPlanDelegate

    /**
     * This lazy is not synchronized, so its first access must come from a single thread. It
     * captures the view model on that first use.
     */
    internal val navigator by lazy(LazyThreadSafetyMode.NONE) {
        TripPlanActionHandler(this, tripPlanBridge, analyticsRecorder, analyticsMarketingManager, viewModel)
    }
    /**
     * These launchers are property initializers, so they are registered while the activity is
     * constructed, before it is started, as result launchers require.
     */
    internal val originLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OriginResultCallback(this)
    )
    internal val destinationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DestinationResultCallback(this)
    )
    internal val intermediateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        IntermediateLocationResultCallback(this)
    )

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            TripPlanScreenContent(onUiEvent = TripPlanUiEventHandler(this))
        }
    }

    /**
     * The view model's creation extras: the activity's defaults, with the trip plan args of a deep
     * link or geo URI in the intent as the saved state's defaults.
     */
    internal fun tripPlanCreationExtras(): CreationExtras {
        val extras = MutableCreationExtras(defaultViewModelCreationExtras)
        val data = intent?.data
        // Without URI data the extras are the activity defaults alone.
        if (data != null) {
            val (args, addToFavorites) = try {
                // Geo URIs never ask to add to favorites. Other URIs ask only when add_fav is
                // exactly "1", so add_fav=true gives false.
                if ("geo".equals(data.scheme, ignoreCase = true)) {
                    data.geoToTripPlanArgs() to false
                } else {
                    data.toTripPlanArgs() to (data.getQueryParameter("add_fav") == "1")
                }
            } catch (e: Throwable) {
                // A parse failure is reported, not thrown, and the view model then gets a null
                // trip_plan_args default.
                CrashReporter.getInstance().report(ApplicationBugException("Failed to parse TripPlanArgs", e))
                null to false
            }
            extras[DEFAULT_ARGS_KEY] = bundleOf(
                "trip_plan_args" to args,
                "auto_add_to_favorites" to addToFavorites
            )
        }
        return extras
    }
}
