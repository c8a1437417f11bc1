/*
 * Builds the alert's positive button: a tap sends an Error UI event carrying the state's action
 * data, and PagerOrButtonContent variant 0 draws the label.
 */
package com.cytadex.feature.tripplan.ui.content

import events.TripPlanUiEvent as EventFactory
import alert.AlertMessageScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytadex.feature.tripplan.model.TripPlanState2

class AlertMessageContent(
    @JvmField val onUiEvent: (EventFactory) -> Unit,
    @JvmField val uiState: TripPlanState2.Error,
) {
    @Composable
    fun AlertMessageScope.Content() {
            // The !! throws if actionData is null; TripPlanResultsScreen adds this button only
            // when actionData is set.
            val onClick = remember(onUiEvent, uiState) { { onUiEvent(EventFactory.Error(uiState.actionData!!)) } }
            val label = PagerOrButtonContent(uiState, 0)
            PositiveButton(onClick) { style -> with(label) { ButtonLabel(style) } }
    }
}
