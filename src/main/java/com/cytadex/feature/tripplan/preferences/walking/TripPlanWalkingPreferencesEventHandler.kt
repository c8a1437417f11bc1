/*
 * Turns walking preference UI events into preference repository updates; only the slow-walking
 * toggle is also reported to analytics, and that report is sent before its update is applied.
 */
package com.cytadex.feature.tripplan.preferences.walking

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey

internal fun TripPlanWalkingPreferencesActivity.handleUi(event: WalkingPreferencesUiEvent) {
    when (event) {
        is WalkingPreferencesUiEvent.SetSlowWalking -> {
            val isSlowWalking = event.isSlowWalking
            analyticsRecorder.report(
                AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    add(AnalyticsAttributeKey.TYPE, "trip_plan_slow_walk_options_clicked")
                    add(AnalyticsAttributeKey.IS_CHECKED, isSlowWalking)
                }.build()
            )
            // Slow walking is applied as a SlowWalkingPreferenceUpdate, while max minutes copies
            // the current config with only maxWalkingMinutes changed.
            viewModel.preferencesRepository.update(SlowWalkingPreferenceUpdate(isSlowWalking))
        }
        is WalkingPreferencesUiEvent.SetMaxWalkingMinutes -> viewModel.preferencesRepository.update { config ->
            config.copy(maxWalkingMinutes = event.maxWalkingMinutes)
        }
    }
}
