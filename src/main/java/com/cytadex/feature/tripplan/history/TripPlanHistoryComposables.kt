/*
 * Renders a planned trip from history: a tappable row saying when the plan was made, above a
 * column of location cards for origin, optional via stop and destination. Tapping the row sends
 * HistoryUiEvent.SearchAgainClicked with the request parameters the screen received, so the caller
 * decides what happens next. Each location card is an ActionCard that pairs an icon with the
 * location's display name and sets a content description for screen readers.
 */
@file:JvmName("TripPlanHistoryComposables")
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.displayName
import com.cytadex.feature.tripplan.ui.options.DestinationIcon
import com.cytadex.feature.tripplan.ui.options.LocationText
import com.cytadex.feature.tripplan.ui.options.OriginIcon
import com.cytadex.feature.tripplan.ui.options.StopLocationIcon

import app.theme.LocalCytadexTypography as LocalAppTypography

import app.time.format.TimeFormatter2.formatTime

/**
 * Stateless: all data arrives as parameters and the only output is onUiEvent; origin, via and
 * destination feed TripRoutes, while time feeds the planned-at caption.
 */
@Composable
fun TripPlanHistoryScreen(
    onUiEvent: (HistoryUiEvent) -> Unit,
    origin: TripPlanLocation,
    via: TripPlanLocation?,
    destination: TripPlanLocation,
    time: TripPlanTime,
    tripPlanParams: TripPlanRequestParams,
    modifier: Modifier
) {
    // The caller's modifier is applied only to this Surface, which paints the theme background
    // behind the whole column.
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.background,
        content = {
            Column {
                // The click lambda captures tripPlanParams from this composition, so a tap reports
                // the parameters passed in, independent of the separately passed locations.
                SearchAgainRow(
                    onSearchAgainClicked = { onUiEvent(HistoryUiEvent.SearchAgainClicked(tripPlanParams = tripPlanParams)) },
                    time = time,
                )
                // TripRoutes gets a fresh Modifier, so layout changes meant for the route list
                // have to be made inside TripRoutes.
                TripRoutes(
                    origin = origin,
                    destination = destination,
                    via = via,
                    modifier = Modifier,
                )
            }
        }
    )
}

/**
 * The whole row is one click target; the left text says when the plan was made and the right-hand
 * label offers searching again.
 */
@Composable
fun SearchAgainRow(
    onSearchAgainClicked: () -> Unit,
    time: TripPlanTime,
    modifier: Modifier = Modifier,
) {
    // Formats time.timeMillis with the current Context and substitutes the result into
    // trip_planned_at; reading LocalContext requires this to run inside the composable body.
    val plannedAtText = stringResource(
        R.string.trip_planned_at,
        formatTime(LocalContext.current, time.timeMillis),
    )
    // Modifier order matters: background and clickable come before padding, so the fill and the
    // tap area both cover the padded space, and heightIn keeps the row at least 40dp tall even for
    // short text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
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
                style = LocalAppTypography.current.caption,
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            Text(
                text = stringResource(R.string.tripplan_itinerary_search_again),
                style = LocalAppTypography.current.button,
            )
        }
    )
}

/**
 * Stacks origin, an optional via stop and destination top to bottom with 8dp gaps; with via null
 * this gives two cards and one gap, otherwise three cards and two gaps.
 */
@Composable
fun TripRoutes(
    origin: TripPlanLocation,
    destination: TripPlanLocation,
    via: TripPlanLocation?,
    modifier: Modifier,
) {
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
                // The via location is drawn with FromLocationRow, which uses the stop icon and
                // gives screen readers its bare title.
                FromLocationRow(
                    location = via,
                )
                // This spacer sits inside the if, so no extra gap appears when via is absent.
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

/**
 * Card for the trip's origin, always the first card in TripRoutes.
 */
@Composable
fun LocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier,
) {
    // The display name is computed once and shared by the visible LocationText and the spoken
    // string, so both carry the same name.
    val title = location.displayName()
    // Screen readers hear the title inside voice_over_tripplan_from, not the visible content.
    ActionCard(
        icon = { OriginIcon() },
        actionIcon = { LocationText(title) },
        voiceOverText = stringResource(R.string.voice_over_tripplan_from, title),
    )
}

/**
 * Card for the intermediate stop; unlike the origin and destination cards, its spoken text is the
 * display name alone, with no wrapping string resource.
 */
@Composable
fun FromLocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier
) {
    val title = location.displayName()
    ActionCard(
        icon = { StopLocationIcon() },
        actionIcon = { LocationText(title) },
        voiceOverText = title,
    )
}

/**
 * Card for the trip's destination, always last in TripRoutes; its spoken text comes from
 * voice_over_tripplan_to with the display name filled in.
 */
@Composable
fun ToLocationRow(
    location: TripPlanLocation,
    modifier: Modifier = Modifier
) {
    val title = location.displayName()
    ActionCard(
        icon = { DestinationIcon() },
        actionIcon = { LocationText(title) },
        voiceOverText = stringResource(R.string.voice_over_tripplan_to, title),
    )
}

/**
 * Shared card shell for the three location rows: a full-width surface at least 40dp tall with the
 * theme's small shape, where callers pass the location title through actionIcon.
 */
@Composable
fun ActionCard(
    icon: @Composable () -> Unit,
    actionIcon: @Composable () -> Unit,
    voiceOverText: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .heightIn(min = 40.dp)
            .fillMaxWidth()
            .semantics {
                // Whatever voiceOverText the caller passes becomes this surface's content
                // description, so for the via card it is just the title.
                contentDescription = voiceOverText
            },
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surface,
    ) {
        // Icon slot followed by the location title slot
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both render in this Row, icon first, then title.
            icon()
            actionIcon()
        }
    }
}
