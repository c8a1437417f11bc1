/*
 * Hosts the walking preferences screen: the Compose content reads the view model's UI state and
 * sends its events to handleUi, which acts on them through the same view model.
 */
package com.cytadex.feature.tripplan.preferences.walking

import analytics.AnalyticsRecorderOwner
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.core.components.CytadexComponentActivity
import app.permissions.BackNavigationSpecs

class TripPlanWalkingPreferencesActivity : CytadexComponentActivity(), AnalyticsRecorderOwner {

    /**
     * Created lazily by viewModels() and scoped to this activity, so it outlives configuration
     * changes and the content and handleUi share one instance.
     */
    internal val viewModel: TripPlanWalkingPreferencesViewModel by viewModels()

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // collectAsState recomposes the content whenever uiState emits.
        setCytadexContent {
            TripPlanWalkingPreferencesContent(
                callbackSink = this@TripPlanWalkingPreferencesActivity::handleUi,
                uiState = viewModel.uiState.collectAsState().value,
            )
        }
    }

    /**
     * The walking options are part of the trip plan preferences, so they are recorded in that flow.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow { AnalyticsFlowKey.TRIP_PLAN_PREFERENCES_ACTIVITY }
}
