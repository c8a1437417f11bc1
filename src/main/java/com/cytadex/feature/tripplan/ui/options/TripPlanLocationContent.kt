package com.cytadex.feature.tripplan.ui.options

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import events.TripPlanUiEvent

/**
 * Animated content of a trip plan location, followed by a bottom spacer.
 *
 * @param location The location to display.
 * @param uiMode The UI mode of the trip plan content.
 * @param onAction Action lambda when content action is received.
 * @param padding Passed on to [IntermediateStopLocation].
 */
@Composable
internal fun AnimatedVisibilityScope.TripPlanLocationContent(
    location: TripPlanParamLocation,
    uiMode: TripPlanContentUiMode,
    onAction: (TripPlanUiEvent) -> Unit,
    padding: Float,
) {
    Column(
        modifier = Modifier,
    ) {
        // padding affects only the stop row, not the spacer.
        IntermediateStopLocation(location, uiMode, onAction, padding)
        // A fixed 8dp gap follows every location.
        Spacer(Modifier.height(8.dp))
    }
}
