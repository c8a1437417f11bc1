package com.cytadex.feature.tripplan.preferences.walking

import analytics.AnalyticsFlow
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import com.cytadex.core.analytics.extension.createAnalyticsRecorder
import com.cytadex.core.components.CytadexComponentActivity
import app.permissions.BackNavigationSpecs
import tracking.AnalyticsRecorderOwner

class TripPlanWalkingPreferencesActivity : CytadexComponentActivity(), AnalyticsRecorderOwner {

    /**
     * Scoped to this activity, so the view model survives configuration changes.
     */
    internal val viewModel: TripPlanWalkingPreferencesViewModel by viewModels()

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            // Collected inside content, so each new uiState value recomposes the screen; UI events
            // go to handleUi.
            TripPlanWalkingPreferencesContent(
                callbackSink = this@TripPlanWalkingPreferencesActivity::handleUi,
                uiState = viewModel.uiState.collectAsState().value,
            )
        }
    }

    /**
     * Empty block: the recorder gets no extra setup here.
     */
    override val analyticsRecorder: AnalyticsFlow = createAnalyticsRecorder { }
}
