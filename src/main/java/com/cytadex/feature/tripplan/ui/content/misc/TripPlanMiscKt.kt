/*
 * Provides small Compose building blocks for the trip plan screen: a compact label, body-text
 * helpers, an animated arrow icon, a pay floating action button and a duration text builder.
 * Styles and colours come from the app theme composition locals, so every function must run inside
 * a composition that provides them. The pay button composes PlainText and ArrowImage, and passes a
 * remembered impression event to the analytics tracking composable. buildDurationText splits one
 * duration string into a larger value span and a smaller unit span.
 */
@file:JvmName("TripPlanMiscKt")
package com.cytadex.feature.tripplan.ui.content.misc

import app.analytics.compose.AnalyticsEventTracking as ReportAnalyticsEvent
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import app.time.format.DurationUnit
import com.cytadex.feature.tripplan.model.IconModel as IconSpec
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf
import label.Label
import label.LabelDefaults
import label.LabelIcon
import label.labelColors
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.LocalCytadexTypography as LocalAppTypography
import app.theme.LocalPremiumEnabled as LocalIsPremium
import app.theme.onSurfaceColor

@Composable
@JvmName("TripPlanLabel")
public fun TripPlanLabel(
    containerColor: Color,
    contentColor: Color,
    text: String,
    modifier: Modifier,
    leadingIcon: IconSpec? = null,
    color: Color? = null
) {
    // Padding and the zero border are fixed here; only the text style is taken from the theme
    // typography.
    val style = LabelDefaults.style(
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        borderWidth = 0.dp,
        shape = LabelDefaults.Shape,
        iconSize = LabelDefaults.IconSize,
        iconSpacing = LabelDefaults.IconSpacing,
        textStyle = LocalAppTypography.current.supportiveStrong
    )
    val colors = labelColors(containerColor, contentColor)
    Label(style, colors, modifier) {
        // The icon is optional, and color is passed to LabelIcon as given, including null.
        if (leadingIcon != null) {
            LabelIcon(leadingIcon, color)
        }
        Text(text = text)
    }
}

@OptIn(ExperimentalAnimationGraphicsApi::class)
@Composable
public fun ArrowImage(modifier: Modifier) {
    // With premium enabled the premium drawable is chosen; otherwise the if yields null and the
    // elvis falls back to the standard arrow drawable.
    val arrowRes = (if (LocalIsPremium.current) R.drawable.anim_end_arrow_extending_premium else null)
        ?: R.drawable.anim_end_arrow_extending
    val image = AnimatedImageVector.animatedVectorResource(arrowRes)
    // atEnd starts false so the painter shows the start frame; setting it to true in the effect
    // below drives the painter towards the end state.
    var atEnd by remember { mutableStateOf(false) }
    Image(
        painter = rememberAnimatedVectorPainter(image, atEnd),
        contentDescription = null,
        modifier = modifier
    )
    // Starts the arrow animation once the image enters the composition.
    LaunchedEffect(Unit) {
        atEnd = true
    }
}

@Composable
@JvmName("DistanceText")
public fun DistanceText(
    distance: Float,
    measureUnitSystem: LengthMeasureUnitSystem,
    unit: Int,
    modifier: Modifier = Modifier,
    color: Color = LocalAppColors.current.onSurfaceColor()
) {
    // The shown string is resolved from the resource id in unit with an empty format-argument
    // array.
    PlainText(stringResource(unit, *emptyArray<Any>()), modifier, color)
}

@Composable
public fun StyledAnnotatedText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf()
) {
    // Unlike PlainText, the colour is fixed to the theme's on-surface colour and inline content
    // placeholders in text are filled from inlineContent.
    val style = LocalAppTypography.current.body
    Text(
        text = text,
        modifier = modifier,
        color = LocalAppColors.current.onSurfaceColor(),
        inlineContent = inlineContent,
        style = style
    )
}

@Composable
@JvmName("PlainText")
public fun PlainText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalAppColors.current.onSurfaceColor()
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = LocalAppTypography.current.body
    )
}

@Composable
public fun TripPlanPayButton(
    modifier: Modifier,
    uiState: TripPlanPayButtonUiState,
    onAnimationEnded: () -> Unit,
    onClick: () -> Unit
) {
    // NONE renders no button and also skips the impression event below.
    if (uiState == TripPlanPayButtonUiState.NONE) {
        return
    }
    val isAnimated = uiState == TripPlanPayButtonUiState.ANIMATED_FAB
    // Non-animated states start expanded; ANIMATED_FAB starts collapsed so the effect below can
    // expand it.
    var expanded by remember { mutableStateOf(!isAnimated) }
    val hapticFeedback = LocalHapticFeedback.current
    ExtendedFloatingActionButton(
        text = { PlainText(stringResource(R.string.trip_plan_pay_button)) },
        icon = { ArrowImage(Modifier) },
        onClick = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick()
        },
        modifier = modifier,
        expanded = expanded,
        shape = CircleShape
    )
    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
    builder.put(AnalyticsAttributeKey.TYPE, "pay_fab_impression")
    val event = builder.build()
    // The builder makes a new event on every recomposition; remembering it keyed on its key and
    // attributes keeps one instance while those stay equal, giving the tracker a stable argument.
    val impressionEvent = remember(event.eventKey, event.attributes) { event }
    ReportAnalyticsEvent(impressionEvent)
    // The Unit-keyed effect runs once per entry into the composition, sets expanded to true and
    // then calls onAnimationEnded right away, without waiting for the expansion to finish.
    if (isAnimated) {
        LaunchedEffect(Unit) {
            expanded = true
            onAnimationEnded()
        }
    }
}

@Composable
public fun buildDurationText(durationUnit: DurationUnit): AnnotatedString? {
    val duration = durationUnit.unit
    val text = durationUnit.text
    val valueRange = durationUnit.unitIndexRange
    // Zero or negative durations yield null, so callers show no duration text.
    if (duration <= 0L) {
        return null
    }
    // The unit part is whatever lies outside the highlighted value range.
    val unitRange = if (valueRange.isEmpty()) {
        0 until text.length
    } else if (valueRange.first > 0) {
        0 until valueRange.first
    } else {
        valueRange.last + 1 until text.length
    }
    return buildAnnotatedString {
        append(text)
        if (!valueRange.isEmpty()) {
            // Ranges are inclusive while addStyle takes an exclusive end, hence last + 1; for "5
            // min" the value style covers 0 to 1.
            addStyle(LocalAppTypography.current.h6.toSpanStyle(), valueRange.first, valueRange.last + 1)
        }
        // For empty text unitRange is 0..-1, so the caption style spans 0 to 0 and styles nothing.
        addStyle(LocalAppTypography.current.caption.toSpanStyle(), unitRange.first, unitRange.last + 1)
    }
}
