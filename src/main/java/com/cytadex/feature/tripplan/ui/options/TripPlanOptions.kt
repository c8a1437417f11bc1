/*
 * Builds the trip-planning options card in Compose: origin, optional intermediate stop and
 * destination fields with a swap control, a preferences button with a count badge, a time row, and
 * in map mode a full-width pulsing search button. tripPlanSurface wraps tripPlanCard, which reads
 * the loaded options and passes them down to tripPlanLocationFields and the time row. None of
 * these composables change the plan themselves. Each user action goes upward as a TripPlanUiEvent
 * through the shared onUiEvent callback, and new values come back in on the next uiState. The card
 * owns two animation states: the location fields read their offsets, and the search button's check
 * animates them when an end is missing.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter as Analytics
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import com.cytadex.feature.tripplan.model.TripPlanUiState
import app.ui.button.StyledButton
import components.OutlinedStyledButton
import components.animatedHeight
import components.buttonColors
import components.buttonSizes
import components.iconButtonSizes
import components.outlinedButtonColors
import components.secondaryButtonColors
import events.TripPlanUiEvent
import indicators.LocationsIndicator
import kotlin.time.DurationUnit
import kotlinx.coroutines.launch
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalytics
import shapes.buttonShape
import app.theme.LocalCytadexColors
import app.theme.primaryColor as primaryActionColor
import app.theme.primaryColor

// --- Trip Plan Options ---

@Composable
private fun BoxScope.swapLocationsButton(contentUiMode: TripPlanContentUiMode, onUiEvent: (TripPlanUiEvent) -> Unit) {
    // This local flag only drives the icon's rotation. It starts false when the button enters
    // composition, toggles on every click and is never read back from uiState, so the icon angle
    // follows the click count, not the order of the places.
    var isSwapped by remember { mutableStateOf(false) }
    // The rotation animates from 0 to 180 degrees and back. It is read inside the graphicsLayer
    // block below, so each animation frame updates the layer without recomposing the button.
    val rotation by animateFloatAsState(
        targetValue = if (isSwapped) 180f else 0f,
        label = "swapRotation"
    )
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the semantics block.
    val swapDirections = stringResource(R.string.voice_over_switch_directions)

    // Being a BoxScope extension lets the button align to the Box's centre-end. Because it is
    // placed after the field Column, it is drawn over that column's right edge.
    StyledButton(
        onClick = {
            isSwapped = !isSwapped
            onUiEvent(TripPlanUiEvent.SwitchDirections(contentUiMode))
        },
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 8.dp)
            .graphicsLayer { rotationZ = rotation }
            .semantics { contentDescription = swapDirections },
        style = buttonSizes(buttonShape, PaddingValues(4.dp), 32.dp, 32.dp, 0.dp),
        colors = secondaryButtonColors(),
    ) {
        // The icon has no label of its own, since the button's semantics already carry the spoken
        // text.
        Icon(painterResource(R.drawable.ic_swap_24), contentDescription = null)
    }
}

/**
 * Lays out two columns. The weighted left Box holds the place fields with the swap button over
 * them. The right column holds the preferences badge and, unless intermediate stops are disabled,
 * the add/remove stop button. The offset producers stay lambdas, so their values are read only
 * where the fields use them rather than in this composition.
 */
@Composable
fun tripPlanLocationFields(
    sourceLocation: TripPlanParamLocation?,
    destinationLocation: TripPlanParamLocation?,
    intermediateStopLocation: TripPlanParamLocation?,
    intermediateMode: TripPlanIntermediateLocationMode,
    contentUiMode: TripPlanContentUiMode,
    preferencesCount: Int,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    originLocationOffsetProducer: () -> Float,
    destinationLocationOffsetProducer: () -> Float,
) {
    Row(modifier = Modifier.padding(start = 8.dp, bottom = 8.dp)) {
        Box(modifier = Modifier.padding(top = 12.dp, end = 8.dp).weight(1f)) {
            // Map mode gives 40 as the field height and every other mode 26. The same value is
            // passed to all three fields.
            val locationItemHeight = if (contentUiMode == TripPlanContentUiMode.MAP) 40f else 26f
            Column {
                SourceLocation(
                    sourceLocation,
                    contentUiMode,
                    onUiEvent,
                    locationItemHeight,
                    originLocationOffsetProducer,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The intermediate field is composed only while the mode is OPEN; both CLOSED and
                // DISABLED hide it. It animates in and out between the source and destination
                // fields.
                AnimatedVisibility(
                    visible = intermediateMode == TripPlanIntermediateLocationMode.OPEN,
                ) {
                    IntermediateStopLocation(
                        intermediateStopLocation,
                        contentUiMode,
                        onUiEvent,
                        locationItemHeight,
                    )
                }
                DestinationLocation(
                    destinationLocation,
                    contentUiMode,
                    onUiEvent,
                    locationItemHeight,
                    destinationLocationOffsetProducer,
                )
            }
            swapLocationsButton(contentUiMode = contentUiMode, onUiEvent = onUiEvent)
        }

        Column {
            // Both spacers tween over 400 ms. In map mode they give 14 dp above the badge and 12
            // dp below it, and 7 dp and 0 dp otherwise, so a mode change slides the buttons
            // instead of jumping them.
            val topSpacing = animateDpAsState(
                targetValue = if (contentUiMode == TripPlanContentUiMode.MAP) 14.dp else 7.dp,
                animationSpec = tween(durationMillis = 400),
            )
            // The height is passed as a property reference, so animatedHeight reads the animated
            // value itself rather than this composition reading it.
            Spacer(modifier = Modifier.animatedHeight(topSpacing::value))
            morePreferencesBadge(preferencesCount, contentUiMode, onUiEvent)
            val bottomSpacing = animateDpAsState(
                targetValue = if (contentUiMode == TripPlanContentUiMode.MAP) 12.dp else 0.dp,
                animationSpec = tween(durationMillis = 400),
            )
            Spacer(modifier = Modifier.animatedHeight(bottomSpacing::value))
            // The stop button is shown for both OPEN and CLOSED and is removed only for DISABLED.
            if (intermediateMode != TripPlanIntermediateLocationMode.DISABLED) {
                intermediateStopButton(onUiEvent, intermediateMode)
            }
        }
    }
}

/**
 * Toggles the intermediate stop by emitting the opposite mode. The button keeps no state, so its
 * icon angle and spoken label change only after the caller passes the new mode back in.
 */
@Composable
fun intermediateStopButton(
    onUiEvent: (TripPlanUiEvent) -> Unit,
    intermediateMode: TripPlanIntermediateLocationMode,
) {
    val isOpen = intermediateMode == TripPlanIntermediateLocationMode.OPEN
    // Turning the plus by 135 degrees makes it read as a cross while the stop is open. Going back
    // to 0 restores the plus.
    val rotation by animateFloatAsState(
        targetValue = if (isOpen) 135.0f else 0.0f,
        label = "intermediateRotation",
    )
    val nextMode = if (isOpen) {
        TripPlanIntermediateLocationMode.CLOSED
    } else {
        TripPlanIntermediateLocationMode.OPEN
    }
    val description = if (isOpen) {
        stringResource(R.string.voiceover_remove_intermediate_stop)
    } else {
        stringResource(R.string.voiceover_add_intermediate_stop)
    }
    // The brand color is passed to outlinedButtonColors twice: once as is and once at 30% alpha.
    val brandColor = LocalCytadexColors.current.primaryColor()

    OutlinedStyledButton(
        onClick = { onUiEvent(TripPlanUiEvent.IntermediateMode(nextMode)) },
        modifier = Modifier.semantics { contentDescription = description },
        sizes = iconButtonSizes(),
        colors = outlinedButtonColors(brandColor, brandColor.copy(alpha = 0.3f)),
    ) {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.graphicsLayer { rotationZ = rotation },
        )
    }
}

/**
 * Composes the location row, the time row and, in map mode, the search button from one loaded
 * uiState. The two remembered animation states survive recomposition of this card. The fields read
 * their offsets, and the search check animates them.
 */
@Composable
private fun tripPlanCard(
    uiState: TripPlanUiState,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    modifier: Modifier,
) {
    val originState = remember { OptionsAnimationState() }
    val destinationState = remember { OptionsAnimationState() }
    // The card is shown for a loaded screen only, whose options hold the places, time and counts.
    val options = (uiState as TripPlanUiState.Success).optionsUiState
    Column(
        modifier = modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
    ) {
        // The indicator takes 12 dp of top padding, the same amount as the fields' Box, so both
        // start at the same height.
        Row {
            val brandColor = LocalCytadexColors.current.primaryColor()
            LocationsIndicator(
                outlinedButtonColors(brandColor, brandColor.copy(alpha = 0.3f)),
                Modifier.padding(top = 12.dp),
            )
            tripPlanLocationFields(
                sourceLocation = options.fromDestination,
                destinationLocation = options.toDestination,
                intermediateStopLocation = options.intermediateLocation,
                intermediateMode = options.intermediateLocationModeState,
                contentUiMode = options.contentUiMode,
                preferencesCount = options.continuousTripPlanningOption,
                onUiEvent = onUiEvent,
                originLocationOffsetProducer = originState.offset::value,
                destinationLocationOffsetProducer = destinationState.offset::value,
            )
        }

        // The time selector takes the remaining width and sits at the start. The options surface
        // keeps its own width after an 8 dp gap.
        Row(verticalAlignment = Alignment.CenterVertically) {
            WalkingTimeSelectorRow.TripPlanTimeSelector(
                Modifier.weight(1f).wrapContentSize(Alignment.CenterStart),
                options.tripPlanTime,
                options.maxAdvancedTripPlanningAmountInDays,
                options.timeQuickActions,
                options.contentUiMode,
                onUiEvent,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Earlier and later step the time by the metro's interval; earlier only while the time
            // is after now, later only within the metro's planning horizon.
            OptionsSurface(
                modifier = Modifier,
                dialogHeight = options.walkingOption,
                dialogWidth = DurationUnit.MINUTES.ordinal,
                isDepartBy = options.isAfterCurrentTime,
                isDepartFrom = options.withinMaxAdvancedTripPlanningAmountInDays,
                contentUiMode = options.contentUiMode,
                onUiEvent = onUiEvent,
            )
        }

        // Offset animations are launched from the click handler in this scope. The scope is tied
        // to the card, so running animations are cancelled if the card leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Shakes the missing location fields and reports whether both ends are set
        val isLocationsSet = {
            val isOriginSet = options.fromDestination != null
            val isDestinationSet = options.toDestination != null
            if (!isOriginSet) {
                // Each missing end launches its own coroutine, so when both are unset the two
                // fields animate at the same time. For example, with the origin set and the
                // destination null, only destinationState animates and the lambda returns false.
                coroutineScope.launch {
                    originState.offset.animateTo(0f, originState.animationSpec)
                }
            }
            if (!isDestinationSet) {
                coroutineScope.launch {
                    destinationState.offset.animateTo(0f, destinationState.animationSpec)
                }
            }
            isOriginSet && isDestinationSet
        }
        // The search button exists only in MAP mode and animates in and out when the mode changes.
        val isOverlayVisible = options.contentUiMode == TripPlanContentUiMode.MAP
        AnimatedVisibility(visible = isOverlayVisible) {
            pulsingHint(isLocationsSet, onUiEvent)
        }
    }
}

/**
 * Public entry point. It fills the width with the theme's surface color and places the card on it
 * with no extra modifier.
 */
@Composable
fun tripPlanSurface(
    uiState: TripPlanUiState,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
    ) {
        tripPlanCard(
            uiState = uiState,
            onUiEvent = onUiEvent,
            modifier = Modifier,
        )
    }
}

// --- Preferences Badge ---

@Composable
fun morePreferencesBadge(
    preferencesCount: Int,
    contentUiMode: TripPlanContentUiMode,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    // The hint text is resolved in composition, because the semantics block below cannot call
    // stringResource.
    val voiceOverText = stringResource(R.string.voiceover_more_preferences_hint)
    // The badge always shows the count as plain text, including 0. No cap or hiding is applied.
    BadgedBox(
        badge = { Badge { Text(text = preferencesCount.toString()) } },
    ) {
        // The event carries the current content mode along with the preferences request.
        StyledButton(
            onClick = { onUiEvent(TripPlanUiEvent.Preferences(contentUiMode)) },
            modifier = Modifier.semantics { contentDescription = voiceOverText },
            colors = secondaryButtonColors(),
        ) {
            Icon(painterResource(R.drawable.ic_controls_preferences_24), contentDescription = null)
        }
    }
}

// --- Pulsing Hint ---

@Composable
private fun pulsingHint(
    isLocationsSet: () -> Boolean,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    // The reporter comes from the composition local, so whichever provider encloses this hint
    // receives the click event.
    val analytics: Analytics = LocalAnalytics.current
    // Starts true and turns false on the first click. After that the pulse stays off for as long
    // as this hint stays composed.
    var runPulse by remember { mutableStateOf(true) }

    // With the flag off, no infinite transition is created and scale is null, which the layer
    // block treats as 1.0.
    val pulseTransition = if (runPulse) rememberInfiniteTransition() else null
    // The animation first waits 5000 ms once. It then grows from 1.0 to 1.05 over 1000 ms and
    // reverses, giving a 2 s grow-and-shrink loop.
    val scale = pulseTransition?.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(5000),
        ),
    )

    val colors = buttonColors(
        LocalCytadexColors.current.primaryActionColor(),
        MaterialTheme.colorScheme.onPrimary,
    )
    // Any click stops the pulse. The analytics event and the switch to TRIP_PLAN_AFTER_MAP happen
    // only when isLocationsSet returns true, with analytics reported first. Otherwise the click
    // only starts the animations for the missing fields.
    StyledButton(
        onClick = {
            runPulse = false
            if (isLocationsSet()) {
                analytics.report(AnalyticsEvent(AnalyticsEventKey.SEARCH_ROUTES_CLICKED))
                onUiEvent(TripPlanUiEvent.InputUpdate(TripPlanContentUiMode.TRIP_PLAN_AFTER_MAP))
            }
        },
        modifier = Modifier
            .graphicsLayer {
                // The scale is read in the layer block, so pulse frames only redraw the layer. A
                // null scale leaves the button at full size.
                val pulseScale = scale?.value ?: 1.0f
                scaleX = pulseScale
                scaleY = pulseScale
            }
            .fillMaxWidth()
            .padding(top = 12.dp),
        colors = colors,
    ) {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
    }
}
