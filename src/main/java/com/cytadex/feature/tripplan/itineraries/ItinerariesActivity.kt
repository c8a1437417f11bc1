/*
 * Hosts the itineraries screen. onCreate sets content that reads the Hilt-provided view model and
 * routes UI events to ItinerariesUiEventHandler. The injected tripPlanBridge and the analytics
 * recorder feed a TripPlanActionHandler that is built only on first use.
 */
package com.cytadex.feature.tripplan.itineraries

import tripplan.actions.TripPlanActionHandler
import analytics.AnalyticsRecorderOwner
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.data.gtfs.migration.remote.AnalyticsNoOpFunction
import com.cytadex.feature.tripplan.TripPlanDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.permissions.BackNavigationSpecs

@AndroidEntryPoint
class ItinerariesActivity : Hilt_ItinerariesActivity(), AnalyticsRecorderOwner {

    override val analyticsRecorder = createAnalyticsFlow(AnalyticsNoOpFunction(2))

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    @Inject lateinit var tripPlanBridge: TripPlanDelegate

    /**
     * viewModels keeps the instance in the activity's view model store, so it survives
     * configuration changes.
     */
    private val viewModel by viewModels<ItinerariesViewModel>()

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must be read from one thread only. It must
     * also not be read before onCreate has injected tripPlanBridge.
     */
    internal val lazyPresenter: Lazy<TripPlanActionHandler> = lazy(LazyThreadSafetyMode.NONE) {
        TripPlanActionHandler(this, tripPlanBridge, analyticsRecorder, analyticsMarketingManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setCytadexContent, since Hilt injects tripPlanBridge here and the event
        // handler uses it.
        super.onCreate(savedInstanceState)
        setCytadexContent { ItinerariesScreenContent(viewModel, this@ItinerariesActivity::ItinerariesUiEventHandler) }
    }
}
