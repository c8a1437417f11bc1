/*
 * Builds the rows of a trip plan's route editor: origin, destination and intermediate stop. Each
 * row gets its label from locationLabel, using the row's own hint string resource. It also
 * remembers a click lambda that sends a TripPlanUiEvent carrying the content mode and the current
 * location. It then passes an icon and a LocationText to RouteLocation. RouteLocation wraps them
 * in a clickable full-width Surface, whose height is tied to an animated alpha and which carries
 * the row's accessibility description.
 */
package com.cytadex.feature.tripplan.ui.options

import com.sanjuan.redtulum.R
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import events.TripPlanUiEvent
import com.cytadex.feature.tripplan.locationLabel
import app.theme.LocalComponentSpecs
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import androidx.compose.material3.MaterialTheme
import app.theme.highEmphasisColor
import app.theme.lowEmphasisColor
import app.theme.mediumEmphasisColor
import app.theme.premiumColor
import app.theme.primaryColor
import app.theme.onSurfaceColor
import ui.animateContentHeight

/**
 * The icon's contentDescription is null because the enclosing RouteLocation sets the row
 * description through semantics; the tint is the premium primary color at low emphasis.
 */
@Composable
fun DestinationIcon() {
    val cytadexColors = LocalCytadexColors.current

    Icon(
        painter = painterResource(R.drawable.ic_location_12),
        contentDescription = null,
        tint = cytadexColors.primaryColor().premiumColor().lowEmphasisColor(),
    )
}

@Composable
fun OriginIcon() {
    val cytadexColors = LocalCytadexColors.current

    Icon(
        painter = painterResource(R.drawable.ic_directions_origin_12),
        contentDescription = null,
        tint = cytadexColors.onSurfaceColor().mediumEmphasisColor(),
    )
}

/**
 * Uses the same drawable as DestinationIcon, so a filled stop differs from the destination only by
 * its medium-emphasis onSurface tint.
 */
@Composable
fun StopLocationIcon() {
    val cytadexColors = LocalCytadexColors.current

    Icon(
        painter = painterResource(R.drawable.ic_location_12),
        contentDescription = null,
        tint = cytadexColors.onSurfaceColor().mediumEmphasisColor(),
    )
}

/**
 * Used only for an empty intermediate stop slot; the high-emphasis tint sets it apart from the
 * stop and origin icons.
 */
@Composable
fun AddIcon() {
    val cytadexColors = LocalCytadexColors.current
    Icon(
        painter = painterResource(R.drawable.ic_add_12),
        contentDescription = null,
        tint = cytadexColors.onSurfaceColor().highEmphasisColor(),
    )
}

@Composable
fun DestinationLocation(
    tripPlanParamLocation: TripPlanParamLocation?,
    contentUiMode: TripPlanContentUiMode,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    alpha: Float,
    textAlpha: (() -> Float)?,
) {
    // locationLabel receives the short destination hint resource together with the possibly null
    // location.
    val text =
        locationLabel(tripPlanParamLocation, R.string.trip_plan_destination_hint_short)
    // Keyed on every value the lambda captures, so it is rebuilt when any of them changes; without
    // a key it would keep sending the first location with EditDestination.
    val onClick = remember(contentUiMode, onUiEvent, tripPlanParamLocation) {
        { onUiEvent(TripPlanUiEvent.EditDestination(contentUiMode, tripPlanParamLocation)) }
    }
    RouteLocation(
        onClick = onClick,
        leadingIcon = { DestinationIcon() },
        content = {
            if (textAlpha != null) {
                // With a provider, the alpha is read inside graphicsLayer, so a changing value
                // redraws the text without recomposing this row.
                LocationText(text = text, alphaProvider = textAlpha)
            } else {
                // Without a provider, LocationText's default keeps the text fully opaque.
                LocationText(text = text)
            }
        },
        contentDescription = stringResource(R.string.voice_over_tripplan_to),
        alpha = alpha,
    )
}

/**
 * Mirrors DestinationLocation, but sends EditOrigin and uses the origin icon, the source hint and
 * the "from" voice-over string.
 */
@Composable
fun SourceLocation(
    tripPlanParamLocation: TripPlanParamLocation?,
    contentUiMode: TripPlanContentUiMode,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    alpha: Float,
    textAlpha: (() -> Float)?,
) {
    val text =
        locationLabel(tripPlanParamLocation, R.string.trip_plan_source_hint_short)
    val onClick = remember(contentUiMode, onUiEvent, tripPlanParamLocation) {
        { onUiEvent(TripPlanUiEvent.EditOrigin(contentUiMode, tripPlanParamLocation)) }
    }
    RouteLocation(
        onClick = onClick,
        leadingIcon = { OriginIcon() },
        content = {
            if (textAlpha != null) {
                LocationText(text = text, alphaProvider = textAlpha)
            } else {
                LocationText(text = text)
            }
        },
        contentDescription = stringResource(R.string.voice_over_tripplan_from),
        alpha = alpha,
    )
}

@Composable
fun IntermediateStopLocation(
    tripPlanParamLocation: TripPlanParamLocation?,
    contentUiMode: TripPlanContentUiMode,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    alpha: Float,
) {
    // The label is computed once before the branch, so both branches share it as display text and
    // as content description.
    val text = locationLabel(tripPlanParamLocation, R.string.search_intermediate_stop_placeholder)
    // A null location marks an empty slot, which shows the add icon and medium-emphasis text;
    // clicking sends EditIntermediate with null.
    if (tripPlanParamLocation == null) {
        // The location is not a key here because this branch only runs when it is null.
        val onClick = remember(onUiEvent, contentUiMode) {
            { onUiEvent(TripPlanUiEvent.EditIntermediate(contentUiMode, null)) }
        }
        RouteLocation(
            onClick = onClick,
            leadingIcon = { AddIcon() },
            content = {
                LocationText(
                    text = text,
                    color = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
                )
            },
            contentDescription = text,
            alpha = alpha,
        )
    } else {
        // This branch captures the location, so it is a key; a stale lambda would edit the wrong
        // stop.
        val onClick = remember(contentUiMode, onUiEvent, tripPlanParamLocation) {
            { onUiEvent(TripPlanUiEvent.EditIntermediate(contentUiMode, tripPlanParamLocation)) }
        }
        RouteLocation(
            onClick = onClick,
            leadingIcon = { StopLocationIcon() },
            content = {
                LocationText(text = text)
            },
            contentDescription = text,
            alpha = alpha,
        )
    }
}

@Composable
fun RouteLocation(
    onClick: () -> Unit,
    leadingIcon: @Composable () -> Unit,
    content: @Composable () -> Unit,
    contentDescription: String,
    alpha: Float,
) {
    // Each change of alpha is eased over 400 ms, for example stepping from 1f down to 0f. The
    // animated value is passed as a property reference, so animateContentHeight reads it on
    // demand, with a fixed maximum of 1f.
    val animatedAlpha = animateFloatAsState(animationSpec = tween(durationMillis = 400), targetValue = alpha)
    Surface(
        onClick = onClick,
        modifier = Modifier
            .animateContentHeight(
                minHeightProducer = animatedAlpha::value,
                maxHeightProducer = { 1f },
            )
            .fillMaxWidth()
            .semantics {
                // The this qualifier is needed because the parameter has the same name; without it
                // the assignment would not reach the semantics property.
                this.contentDescription = contentDescription
            },
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon comes first in the Row, and the content is stacked in a Column beside it.
            leadingIcon()
            Column {
                content()
            }
        }
    }
}

/**
 * Draws a single line that never wraps and ends in an ellipsis when too long. The alpha comes from
 * alphaProvider, which is called inside graphicsLayer, so only the draw step reads it.
 */
@Composable
@JvmName("LocationText")
fun LocationText(
    text: String,
    color: Color = LocalCytadexColors.current.onSurfaceColor(),
    alphaProvider: () -> Float = { 1f },
) {
    Text(
        text = text,
        modifier = Modifier.graphicsLayer { alpha = alphaProvider() },
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = LocalCytadexTypography.current.body,
    )
}
