/*
 * Builds a trip plan result card. TripPlanCard wraps ElevatedCardContent in a clickable card, and
 * that row puts TripPlanTime at its start, followed by the caller's content. TripPlanTime draws a
 * tinted box that stacks TripPlanTotalTime above TripPlanDepartureArrival. TripPlanTotalTime lays
 * out the day, hour and minute parts that buildDurationText turns into text.
 * TripPlanDepartureArrival shows the formatted departure and arrival times beside an arrow icon.
 * Each of these time texts also sets a spoken description from a string resource, so screen
 * readers hear a full phrase.
 */
@file:JvmName("TripPlanItemsKt")
package com.cytadex.feature.tripplan.ui.content.misc

import com.sanjuan.redtulum.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.subscription.ui.ClickableCard
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor
import app.time.format.DurationFormatter
import app.time.format.TimeFormatter2
import kotlin.time.Duration

/**
 * A trip plan result card: the total time with the departure and arrival times at its start, then
 * [content]. [text], when given, is the card's spoken description.
 */
@Composable
@JvmName("TripPlanCard")
fun TripPlanCard(
  onClick: () -> Unit,
  duration: Duration,
  departureTime: Long,
  arrivalTime: Long,
  text: String? = null,
  content: @Composable RowScope.() -> Unit,
) {
  // The semantics block sets contentDescription only when text is non-null; with null text no
  // description is set here.
  val modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).widthIn(min = 82.dp)
    .semantics { if (text != null) contentDescription = text }
  ClickableCard(onClick, modifier) {
    // The duration goes in as whole milliseconds and comes back through .milliseconds, so any
    // sub-millisecond part is dropped, e.g. 90.5 ms becomes 90 ms. Departure and arrival pass
    // through unchanged, in that order.
    ElevatedCardContent(duration.inWholeMilliseconds, departureTime, arrivalTime, content).Content()
  }
}

/**
 * fillMaxHeight fills a row that IntrinsicSize.Min sizes to its tallest child, so the tinted box
 * stretches to the content's height.
 */
@Composable
@JvmName("TripPlanTime")
fun TripPlanTime(
  duration: Duration,
  departureTime: Long,
  arrivalTime: Long,
) {
  // Rounded on the card's start side only.
  val shape = MaterialTheme.shapes.extraSmall.copy(topEnd = ZeroCornerSize, bottomEnd = ZeroCornerSize)
  // Padding comes before background, so the tint is inset 4 dp at the start, top and bottom but
  // reaches the end edge, where the corners are square.
  Box(
    Modifier.fillMaxHeight().width(80.dp).padding(start = 4.dp, top = 4.dp, bottom = 4.dp)
      .background(LocalCytadexColors.current.surfaceInfoVariant, shape),
    contentAlignment = Alignment.Center,
  ) {
    // The inner 4 dp padding keeps the text off the tint's edges.
    Column(Modifier.padding(4.dp)) {
      TripPlanTotalTime(duration)
      TripPlanDepartureArrival(departureTime, arrivalTime)
    }
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
@JvmName("TripPlanTotalTime")
fun TripPlanTotalTime(duration: Duration) {
  val context = LocalContext.current
  // Keyed on duration, so formatting reruns only when the duration changes.
  val formattedDuration = remember(duration) { DurationFormatter.splitDuration(context, duration) }
  // The parts with a zero value are left out.
  val parts = listOf(formattedDuration.days, formattedDuration.hours, formattedDuration.minutes)
    .mapNotNull { buildDurationText(it) }
  // The spoken text joins the same parts with single spaces, so two parts are read as one phrase.
  val description = stringResource(R.string.voice_over_tripplan_total_time, parts.joinToString(" "))
  // Within the narrow time box, the parts wrap onto further lines when they don't fit, with 1 dp
  // between them.
  FlowRow(
    Modifier.semantics { contentDescription = description },
    horizontalArrangement = Arrangement.spacedBy(1.dp),
  ) {
    // Each part is its own Text, so a wrap falls between parts and never inside one.
    parts.forEach { Text(it, color = LocalCytadexColors.current.onSurfaceColor()) }
  }
}

@Composable
fun TripPlanDepartureArrival(departureTime: Long, arrivalTime: Long) {
  val context = LocalContext.current
  // The two times are remembered under separate keys, so a change to one doesn't reformat the
  // other.
  val formatTimeDeparture = remember(departureTime) { TimeFormatter2.formatTime(context, departureTime) }
  val formattedArrivalTime = remember(arrivalTime) { TimeFormatter2.formatTime(context, arrivalTime) }
  // These descriptions replace the bare time as each Text's spoken content.
  val leaveTimeAccessibilityText = stringResource(R.string.voiceover_tripplan_itinerary_leave_time, formatTimeDeparture)
  val arriveAccessibilityText = stringResource(R.string.tripplan_itinerary_arrive, formattedArrivalTime)
  val contentColor = LocalCytadexColors.current.onSurfaceColor()
  val style = LocalCytadexTypography.current.supportiveStrong
  Row(verticalAlignment = Alignment.CenterVertically) {
    // The null description leaves the arrow out of what screen readers announce.
    Icon(painterResource(R.drawable.ic_a_to_b_arrow_16), null, tint = contentColor.mediumEmphasisColor())
    Column {
      // Departure uses medium emphasis and arrival high emphasis, in the same text style.
      Text(
        formatTimeDeparture,
        Modifier.semantics { contentDescription = leaveTimeAccessibilityText },
        color = contentColor.mediumEmphasisColor(),
        style = style,
      )
      Text(
        formattedArrivalTime,
        Modifier.semantics { contentDescription = arriveAccessibilityText },
        color = contentColor.highEmphasisColor(),
        style = style,
      )
    }
  }
}
