/*
 * Hosts the history trip plan screen. It renders the view model's UI state and passes UI events to
 * OnUiEventHandler, which calls back into this activity for its bridge, analytics recorder and
 * action handler. Transit line actions go through a local handler subclass that opens itineraries
 * with the injected bridge. The bridge is a lateinit injected field, so the action handler is
 * built lazily on first use, after injection has filled it.
 */
package com.cytadex.feature.tripplan.history

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import analytics.marketing.AnalyticsListener
import app.analytics.flow.LifecycleAnalyticsFlow
import app.permissions.BackNavigationSpecs
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.feature.accessibility.SwitchingSupplier
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.model.TripPlanActionData
import javax.inject.Inject
import analytics.AnalyticsRecorderOwner
import tripplan.actions.TripPlanActionHandler

class HistoryTripPlanActivity : Hilt_HistoryTripPlanActivity(), AnalyticsRecorderOwner {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes.
     */
    private val viewModel: HistoryTripPlanViewModel by viewModels()

    @Inject
    lateinit var tripPlanBridge: TripPlanDelegate

    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow(SwitchingSupplier(2))

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must not race across threads; the
     * handler is created once and then reused.
     */
    internal val actionHandler: TripPlanActionHandler by lazy(LazyThreadSafetyMode.NONE) {
        TransitLineActionHandler(
            activity = this,
            tripPlanBridge = tripPlanBridge,
            analyticsRecorder = analyticsRecorder,
            analyticsMarketingManager = analyticsMarketingManager,
        )
    }

    /**
     * Status bar appearance comes from the shared back-navigation spec.
     */
    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCytadexContent {
            HistoryTripPlanScreenContent(
                state = viewModel.uiState,
                onUiEvent = OnUiEventHandler(this),
            )
        }
    }

    /**
     * Overrides only the transit line case; every other action keeps the base handler's behaviour.
     */
    private inner class TransitLineActionHandler(
        activity: HistoryTripPlanActivity,
        tripPlanBridge: TripPlanDelegate,
        analyticsRecorder: LifecycleAnalyticsFlow,
        analyticsMarketingManager: AnalyticsListener,
    ) : TripPlanActionHandler(
        activity = activity,
        tripPlanBridge = tripPlanBridge,
        analyticsRecorder = analyticsRecorder,
        analyticsMarketingManager = analyticsMarketingManager,
        null,
    ) {
        /**
         * Opens the tapped line's itinerary, not shared and with its booking button hidden.
         */
        override fun handleTransitLineAction(transitLineActionData: TripPlanActionData.TransitLine) {
            tripPlanBridge.openItinerary(
                context = this@HistoryTripPlanActivity,
                oldItinerary = transitLineActionData.itinerary,
                isShared = false,
                hideBookingButton = true,
            )
        }
    }
}
