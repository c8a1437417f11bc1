package com.cytadex.feature.tripplan.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementTextLambda
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.locationTitle

import designsystem.LocalAppColors
import designsystem.LocalAppShapes
import designsystem.LocalAppTypography
import designsystem.itemBackground
import designsystem.itemShape
import designsystem.toColor
import designsystem.variant

import formatting.formatTime

/**
 * Shows when the plan was made and its origin, optional via and destination. Search again sends
 * back the same tripPlanParams the screen was given.
 */
@Composable
fun TripPlanHistoryScreen(
    onUiEvent: (HistoryUiEvent) -> Unit,
    origin: TripPlanLocation,
    via: TripPlanLocation?,
    destination: TripPlanLocation,
    time: TripPlanTime,
    tripPlanParams: TripPlanRequestParams,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        color = LocalAppColors.current.background,
        content = {
            Column {
                // Declared before TripRoutes, so the search row sits above the stops in the
                // column.
                SearchAgainRow(
                    onSearchAgainClicked = { onUiEvent(HistoryUiEvent.SearchAgainClicked(tripPlanParams = tripPlanParams)) },
                    time = time,
                )
                TripRoutes(
                    origin = origin,
                    destination = destination,
                    via = via,
                )
            }
        }
    )
}

@Composable
fun SearchAgainRow(
    onSearchAgainClicked: () -> Unit,
    time: TripPlanTime,
    modifier: Modifier = Modifier,
) {
    // Recomputed on every recomposition from the current context, so the formatted time follows
    // the context's settings.
    val plannedAtText = stringResource(
        R.string.trip_planned_at,
        formatTime(LocalContext.current, time.time, false),
    )
    // Applying clickable before padding makes the padded area part of the tap target. heightIn
    // keeps the row at least 40 dp tall. The weighted label takes the leftover width, so the
    // search-again text keeps its natural size at the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .background(
                color = LocalAppColors.current.variant().toColor(),
            )
            .clickable { onSearchAgainClicked() }
            .padding(
                horizontal = 22.dp,
                vertical = 8.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Text(
                text = plannedAtText,
                modifier = Modifier.weight(1f),
                style = LocalAppTypography.current.label,
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            Text(
                text = stringResource(R.string.tripplan_itinerary_search_again),
                style = LocalAppTypography.current.action,
            )
        }
    )
}

@Composable
fun TripRoutes(
    origin: TripPlanLocation,
    destination: TripPlanLocation,
    via: TripPlanLocation?,
    modifier: Modifier = Modifier,
) {
    // Stops run origin, via, destination. An 8 dp spacer follows each shown stop except the last,
    // so a null via leaves a single gap.
    Column(
        modifier = modifier
            .padding(
                start = 8.dp,
                end = 16.dp,
            ),
        content = {
            LocationRow(
                location = origin,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            if (via != null) {
                FromLocationRow(
                    location = via,
                )
                Spacer(
                    modifier = Modifier.height(8.dp),
                )
            }
            ToLocationRow(
                location = destination,
            )
        },
    )
}

@Composable
fun LocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier,
) {
    val title = locationTitle(location)
    // rememberComposableLambda keeps one instance per key across recompositions, with its block
    // updated each time. Screen readers hear the title inside voice_over_tripplan_from, not the
    // visible content.
    ActionCard(
        icon = EmptyStateSingletons.emptyStateLambda,
        actionIcon = rememberComposableLambda(-997926914, true, OriginTitleLambda(title, 0)),
        voiceOverText = stringResource(R.string.voice_over_tripplan_from, title),
    )
}

@Composable
fun FromLocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier
) {
    val title = locationTitle(location)
    // The via stop is announced by its bare title, without the from or to wording of the other
    // rows.
    ActionCard(
        icon = EmptyStateSingletons.emptyStateActionLambda,
        actionIcon = rememberComposableLambda(-402432117, true, ViaTitleLambda(title, 0)),
        voiceOverText = title,
    )
}

@Composable
fun ToLocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier
) {
    val title = locationTitle(location)
    // Screen readers hear the title inside voice_over_tripplan_to.
    ActionCard(
        icon = EmptyStateSingletons.emptyStateFooterLambda,
        actionIcon = rememberComposableLambda(932569554, true, AcknowledgementTextLambda(title, 2)),
        voiceOverText = stringResource(R.string.voice_over_tripplan_to, title),
    )
}

/**
 * Draws one stop as a card at least 40 dp tall. The content description on the surface gives the
 * whole card a single spoken label.
 */
@Composable
fun ActionCard(
    icon: ComposableLambda,
    actionIcon: ComposableLambda,
    voiceOverText: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .heightIn(min = 40.dp)
            .fillMaxWidth()
            .semantics {
                contentDescription = voiceOverText
            },
        shape = LocalAppShapes.current.itemShape,
        color = LocalAppColors.current.itemBackground,
    ) {
        // Icon slot followed by the location title slot
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both lambdas are called directly with the current composer, so they render in this
            // Row as icon first, then title.
            icon(currentComposer, 0)
            actionIcon(currentComposer, 0)
        }
    }
}
