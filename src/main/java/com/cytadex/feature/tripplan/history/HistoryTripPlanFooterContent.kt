package com.cytadex.feature.tripplan.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import separator.Separator
import shading.rememberShading
import app.theme.LocalCytadexColors

/**
 * The footer shows the route with a shaded separator, followed by the plan time. via may be
 * null.
 */
@Composable
internal fun HistoryTripPlanFooterContent(
    tripPlanData: TripPlanRequestParams,
    time: TripPlanTime,
    origin: TripPlanLocation,
    destination: TripPlanLocation,
    via: TripPlanLocation?,
    onUiEvent: (HistoryUiEvent) -> Unit,
) {
    Surface {
        // Bottom app bar insets keep the footer clear of the system navigation bar.
        Column(modifier = Modifier.windowInsetsPadding(BottomAppBarDefaults.windowInsets)) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(top = 12.dp, bottom = 8.dp)) {
                // Separator shaded from the divider color to a faded copy of it
                Separator(
                    rememberShading(
                        LocalCytadexColors.current.divider,
                        LocalCytadexColors.current.divider.copy(alpha = 0.3f),
                    )
                )
                TripRoutes(
                    origin = origin,
                    destination = destination,
                    via = via,
                    modifier = Modifier,
                )
            }
            // Tapping the time sends the stored request params as SearchAgainClicked. The
            // displayed time itself is not passed with the event.
            SearchAgainRow(onSearchAgainClicked = { onUiEvent(HistoryUiEvent.SearchAgainClicked(tripPlanData)) }, time = time)
        }
    }
}
