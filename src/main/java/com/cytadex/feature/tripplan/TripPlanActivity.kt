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

/**
 * Activity responsible for displaying the trip planner screen.
 */
@AndroidEntryPoint
class TripPlanActivity : Hilt_TripPlanActivity(), AnalyticsRecorderOwner {
    override val analyticsRecorder = createAnalyticsFlow {
        AnalyticsFlowKey.TRIP_PLAN_ACTIVITY
    }

    val viewModel by viewModels<TripPlanViewModel>(extrasProducer = { defaultViewModelCreationExtras })

    @Inject
    lateinit var tripPlanBridge: TripPlanDelegate

    /**
     * Created on first wrapped event; NONE skips locking, so it must only be read on the main
     * thread.
     */
    internal val navigator by lazy(LazyThreadSafetyMode.NONE) {
        TripPlanActionHandler(this, tripPlanBridge, analyticsRecorder, analyticsMarketingManager, viewModel)
    }
    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the activity is started.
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

    /**
     * Content is set after super.onCreate so Hilt injection of tripPlanBridge has already happened
     * when the screen first sends events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            TripPlanScreenContent(onUiEvent = TripPlanUiEventHandler(this))
        }
    }
}
