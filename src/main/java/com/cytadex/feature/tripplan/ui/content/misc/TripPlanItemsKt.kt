package com.cytadex.feature.tripplan.ui.content.misc

import com.sanjuan.redtulum.R
import android.content.Context
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.ShapesKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.semantics.p_2
import com.cytadex.feature.settings.language.SettingsItemLambda
import components.ElevatedCards
import composenode.NodeUpdates
import textsemantics.TextSemanticsLambda
import theme.ColorTheme
import app.theme.CytadexColors
import app.theme.CytadexTypography
import theme.ShapesTheme
import theme.TypographyTheme
import timeformat.DurationArguments
import app.time.format.DurationFormatter
import app.time.format.DurationParts
import timeformat.TimeFormatter
import androidx.compose.ui.Modifier

fun TripPlanCard(
  onClick: () -> Unit,
  startTime: Long,
  endTime: Long,
  totalTime: Long,
  text: String?,
  content: ComposableLambda,
  composer: Composer,
  changed: Int,
  `$default`: Int,
) {
  val restartComposer = composer.startRestartGroup(81701868)
  val invalid: Int =
    changed or
      (if (restartComposer.changedInstance(onClick)) 4 else 2) or
      (if (restartComposer.changed(startTime)) 32 else 16) or
      (if (restartComposer.changed(endTime)) 256 else 128) or
      (if (restartComposer.changed(totalTime)) 2048 else 1024)
  val textDefault = `$default` and 0x10
  val invalid2: Int
  var resolvedText: String? = text
  if (textDefault != 0) {
    invalid2 = invalid or 0x6000
  } else {
    invalid2 = invalid or (if (restartComposer.changed(text)) 16384 else 8192)
  }
  if (restartComposer.shouldExecute(invalid2 and 1, (invalid2 and 0x12493) != 74898)) {
    if (textDefault != 0) {
      resolvedText = null
    }
    val modifier =
      o0_2.f(
        PaddingKt.h(o0_2.c(Modifier, 1.0f), 12f, 0.0f, 2),
        82f,
        0.0f,
        2,
      )
    val textChanged = (invalid2 and 0xe000) == 16384
    var semantics = restartComposer.rememberedValue()
    if (textChanged || semantics === Composer.Empty) {
      semantics = ContentSemanticsLambda(resolvedText, 0)
      restartComposer.updateRememberedValue(semantics)
    }
    @Suppress("UNCHECKED_CAST")
    ElevatedCards.CytadexElevatedCard(
      onClick,
      p_2.b(modifier, false, semantics as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit),
      null,
      false,
      androidx.compose.runtime.internal.a_2.b(
        1840233405,
        ElevatedCardContent(startTime, endTime, totalTime, content),
        restartComposer,
      ),
      restartComposer,
      invalid2 and 0xe or 0x6000,
    )
  } else {
    restartComposer.skipToGroupEnd()
  }
  val endRestartGroup = restartComposer.endRestartGroup()
  if (endRestartGroup != null) {
    endRestartGroup.d = { restartedComposer: Composer, _: Int ->
      TripPlanCard(
        onClick = onClick,
        startTime = startTime,
        endTime = endTime,
        totalTime = totalTime,
        text = resolvedText,
        content = content,
        composer = restartedComposer,
        changed = changed or 1,
        `$default` = `$default`,
      )
    }
  }
}

fun TripPlanTime(
  startTime: Long,
  endTime: Long,
  totalTime: Long,
  composer: Composer,
  changed: Int,
) {
  val restartComposer = composer.startRestartGroup(1698685922)
  val invalid =
    changed or
      (if (restartComposer.changed(startTime)) 32 else 16) or
      (if (restartComposer.changed(endTime)) 256 else 128) or
      (if (restartComposer.changed(totalTime)) 2048 else 1024)
  if (restartComposer.shouldExecute(invalid and 1, (invalid and 0x491) != 1168)) {
    val sizeModifier = o0_2.n(o0_2.b, 80f)
    val padding = 4f
    val paddedModifier = PaddingKt.j(sizeModifier, padding, padding, 0.0f, padding, 4)
    val backgroundColor =
      ColorTheme.resolveColor(
        (restartComposer.consume(ColorTheme.LocalColors) as CytadexColors).surfaceInfoVariant,
        restartComposer,
      )
    // Consumes the shapes local without using its value.
    restartComposer.consume(ShapesTheme.LocalShapes)
    val backgroundModifier =
      androidx.compose.foundation.d_2.a(
        paddedModifier,
        backgroundColor,
        f1.a_2.c((restartComposer.consume(ShapesKt.a) as m0_2).a, null, f1.c_2.a, f1.c_2.a, null, 9),
      )
    val boxMeasurePolicy = BoxKt.d(androidx.compose.ui.Alignment.Center, false)
    val boxKeyHash = restartComposer.P
    val boxLocalMap = restartComposer.currentCompositionLocalMap
    val boxModifier = ComposedModifierKt.c(restartComposer, backgroundModifier)
    val constructor = ComposeUiNode.Companion.b
    restartComposer.startReusableNode()
    if (restartComposer.O) {
      restartComposer.createNode(constructor)
    } else {
      restartComposer.useNode()
    }
    val setMeasurePolicy = ComposeUiNode.Companion.f
    j1_2.b(restartComposer, boxMeasurePolicy, setMeasurePolicy)
    val setLocalMap = ComposeUiNode.Companion.e
    j1_2.b(restartComposer, boxLocalMap, setLocalMap)
    val setCompositeKeyHash = ComposeUiNode.Companion.g
    if (restartComposer.O || restartComposer.rememberedValue() != boxKeyHash) {
      NodeUpdates.updateCompositeKeyHash(boxKeyHash, restartComposer, boxKeyHash, setCompositeKeyHash)
    }
    val setModifier = ComposeUiNode.Companion.d
    j1_2.b(restartComposer, boxModifier, setModifier)
    val columnModifier = PaddingKt.f(Modifier, padding)
    val columnMeasurePolicy =
      androidx.compose.foundation.layout.f_2.a(
        androidx.compose.foundation.layout.Arrangement.Top,
        androidx.compose.ui.Alignment.Start,
        restartComposer,
        48,
      )
    val columnKeyHash = restartComposer.P
    val columnLocalMap = restartComposer.currentCompositionLocalMap
    val columnModifierComposed = ComposedModifierKt.c(restartComposer, columnModifier)
    restartComposer.startReusableNode()
    if (restartComposer.O) {
      restartComposer.createNode(constructor)
    } else {
      restartComposer.useNode()
    }
    j1_2.b(restartComposer, columnMeasurePolicy, setMeasurePolicy)
    j1_2.b(restartComposer, columnLocalMap, setLocalMap)
    if (restartComposer.O || restartComposer.rememberedValue() != columnKeyHash) {
      NodeUpdates.updateCompositeKeyHash(columnKeyHash, restartComposer, columnKeyHash, setCompositeKeyHash)
    }
    j1_2.b(restartComposer, columnModifierComposed, setModifier)
    TripPlanTotalTime(
      duration = startTime,
      composer = restartComposer,
      changed = invalid shr 3 and 0xe,
    )
    TripPlanDepartureArrival(
      departureTime = endTime,
      arrivalTime = totalTime,
      composer = restartComposer,
      changed = invalid shr 6 and 0x7e,
    )
    restartComposer.endNode()
    restartComposer.endNode()
  } else {
    restartComposer.skipToGroupEnd()
  }
  val endRestartGroup = restartComposer.endRestartGroup()
  if (endRestartGroup != null) {
    endRestartGroup.d = { restartedComposer: Composer, _: Int ->
      TripPlanTime(
        startTime = startTime,
        endTime = endTime,
        totalTime = totalTime,
        composer = restartedComposer,
        changed = changed or 1,
      )
    }
  }
}

fun TripPlanTotalTime(duration: Long, composer: Composer, changed: Int) {
  val restartComposer = composer.startRestartGroup(1689788668)
  val invalid =
    if ((changed and 6) == 0) (if (restartComposer.changed(duration)) 4 else 2) or changed
    else changed
  if (restartComposer.shouldExecute(invalid and 1, (invalid and 3) != 2)) {
    val context = restartComposer.consume(AndroidCompositionLocals_androidKt.b) as Context
    val durationChanged = (invalid and 0xe) == 4
    var remembered = restartComposer.rememberedValue()
    val emptyValue = Composer.Empty
    if (durationChanged || remembered === emptyValue) {
      remembered = DurationFormatter.splitDuration(context, duration)
      restartComposer.updateRememberedValue(remembered)
    }
    val formattedDuration = remembered as DurationParts
    val voice_over_tripplan_total_time = R.string.voice_over_tripplan_total_time
    val formatArgs = arrayOf<Any>(DurationArguments.durationArgument(formattedDuration))
    val description = b2.e_2.a(voice_over_tripplan_total_time, formatArgs, restartComposer)
    val horizontalArrangement = androidx.compose.foundation.layout.b_2.h(1f)
    val descriptionChanged = restartComposer.changed(description)
    var descriptionSemantics = restartComposer.rememberedValue()
    if (descriptionChanged || descriptionSemantics === emptyValue) {
      descriptionSemantics = TextSemanticsLambda(description, 6)
      restartComposer.updateRememberedValue(descriptionSemantics)
    }
    @Suppress("UNCHECKED_CAST")
    val semantics = descriptionSemantics as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit
    FlowLayoutKt.b(
      p_2.b(Modifier, false, semantics),
      horizontalArrangement,
      null,
      null,
      0,
      0,
      androidx.compose.runtime.internal.a_2.b(
        -1903520863,
        SettingsItemLambda(formattedDuration, 2),
        restartComposer,
      ),
      restartComposer,
      1572912,
      60,
    )
  } else {
    restartComposer.skipToGroupEnd()
  }
  val endRestartGroup = restartComposer.endRestartGroup()
  if (endRestartGroup != null) {
    endRestartGroup.d = { restartedComposer: Composer, _: Int ->
      TripPlanTotalTime(duration = duration, composer = restartedComposer, changed = changed or 1)
    }
  }
}

fun TripPlanDepartureArrival(departureTime: Long, arrivalTime: Long, composer: Composer, changed: Int) {
  val restartComposer = composer.startRestartGroup(45144725)
  val invalid =
    if ((changed and 6) == 0) changed or (if (restartComposer.changed(departureTime)) 4 else 2)
    else changed
  val invalid2 =
    if ((changed and 0x30) == 0) invalid or (if (restartComposer.changed(arrivalTime)) 32 else 16) else invalid
  if (restartComposer.shouldExecute(invalid2 and 1, (invalid2 and 0x13) != 18)) {
    val context = restartComposer.consume(AndroidCompositionLocals_androidKt.b) as Context
    val departureChanged = (invalid2 and 0xe) == 4
    var rememberedDeparture = restartComposer.rememberedValue()
    val emptyValue = Composer.Empty
    if (departureChanged || rememberedDeparture === emptyValue) {
      rememberedDeparture = TimeFormatter.formatTime(context, departureTime)
      restartComposer.updateRememberedValue(rememberedDeparture)
    }
    val formatTimeDeparture = rememberedDeparture as String
    val arrivalChanged = (invalid2 and 0x70) == 32
    var rememberedArrival = restartComposer.rememberedValue()
    if (arrivalChanged || rememberedArrival === emptyValue) {
      rememberedArrival = TimeFormatter.formatTime(context, arrivalTime)
      restartComposer.updateRememberedValue(rememberedArrival)
    }
    val formattedArrivalTime = rememberedArrival as String
    val leaveTimeAccessibilityText =
      b2.e_2.a(R.string.voiceover_tripplan_itinerary_leave_time, arrayOf<Any>(), restartComposer)
    val arriveAccessibilityText =
      b2.e_2.a(R.string.tripplan_itinerary_arrive, arrayOf<Any>(formattedArrivalTime), restartComposer)
    val rowMeasurePolicy =
      k0_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.CenterVertically, restartComposer, 48)
    val rowKeyHash = restartComposer.P
    val rowLocalMap = restartComposer.currentCompositionLocalMap
    val modifierCompanion = Modifier
    val rowModifier = ComposedModifierKt.c(restartComposer, modifierCompanion)
    val constructor = ComposeUiNode.Companion.b
    restartComposer.startReusableNode()
    if (restartComposer.O) {
      restartComposer.createNode(constructor)
    } else {
      restartComposer.useNode()
    }
    val setMeasurePolicy = ComposeUiNode.Companion.f
    j1_2.b(restartComposer, rowMeasurePolicy, setMeasurePolicy)
    val setLocalMap = ComposeUiNode.Companion.e
    j1_2.b(restartComposer, rowLocalMap, setLocalMap)
    val setCompositeKeyHash = ComposeUiNode.Companion.g
    if (restartComposer.O || restartComposer.rememberedValue() != rowKeyHash) {
      NodeUpdates.updateCompositeKeyHash(rowKeyHash, restartComposer, rowKeyHash, setCompositeKeyHash)
    }
    val setModifier = ComposeUiNode.Companion.d
    j1_2.b(restartComposer, rowModifier, setModifier)
    val arrowIcon = b2.f_2.b(restartComposer, R.drawable.ic_a_to_b_arrow_16)
    val colorsLocal = ColorTheme.LocalColors
    IconKt.b(
      arrowIcon,
      null,
      null,
      ColorTheme.mediumEmphasisColor(
        ColorTheme.contentColors(restartComposer.consume(colorsLocal) as CytadexColors, restartComposer),
        restartComposer,
      ),
      restartComposer,
      48,
      4,
    )
    val columnMeasurePolicy =
      androidx.compose.foundation.layout.f_2.a(
        androidx.compose.foundation.layout.Arrangement.Top,
        androidx.compose.ui.Alignment.Start,
        restartComposer,
        0,
      )
    val columnKeyHash = restartComposer.P
    val columnLocalMap = restartComposer.currentCompositionLocalMap
    val columnModifier = ComposedModifierKt.c(restartComposer, modifierCompanion)
    restartComposer.startReusableNode()
    if (restartComposer.O) {
      restartComposer.createNode(constructor)
    } else {
      restartComposer.useNode()
    }
    j1_2.b(restartComposer, columnMeasurePolicy, setMeasurePolicy)
    j1_2.b(restartComposer, columnLocalMap, setLocalMap)
    if (restartComposer.O || restartComposer.rememberedValue() != columnKeyHash) {
      NodeUpdates.updateCompositeKeyHash(columnKeyHash, restartComposer, columnKeyHash, setCompositeKeyHash)
    }
    j1_2.b(restartComposer, columnModifier, setModifier)
    val typographyLocal = TypographyTheme.LocalTypography
    val departureStyle = (restartComposer.consume(typographyLocal) as CytadexTypography).supportiveStrong
    val departureColor =
      ColorTheme.mediumEmphasisColor(
        ColorTheme.contentColors(restartComposer.consume(colorsLocal) as CytadexColors, restartComposer),
        restartComposer,
      )
    val leaveTextChanged = restartComposer.changed(leaveTimeAccessibilityText)
    var leaveSemantics = restartComposer.rememberedValue()
    if (leaveTextChanged || leaveSemantics === emptyValue) {
      leaveSemantics = com.braze.ui.k_2(leaveTimeAccessibilityText, 3)
      restartComposer.updateRememberedValue(leaveSemantics)
    }
    @Suppress("UNCHECKED_CAST")
    TextKt.b(
      formatTimeDeparture,
      p_2.b(modifierCompanion, false, leaveSemantics as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit),
      departureColor,
      0L,
      null,
      null,
      null,
      0L,
      null,
      null,
      0L,
      0,
      false,
      0,
      0,
      null,
      departureStyle,
      restartComposer,
      0,
      0,
      65528,
    )
    val arrivalStyle = (restartComposer.consume(typographyLocal) as CytadexTypography).supportiveStrong
    val arrivalColor =
      ColorTheme.highEmphasisColor(
        ColorTheme.contentColors(restartComposer.consume(colorsLocal) as CytadexColors, restartComposer),
        restartComposer,
      )
    val arriveTextChanged = restartComposer.changed(arriveAccessibilityText)
    var arriveSemantics = restartComposer.rememberedValue()
    if (arriveTextChanged || arriveSemantics === emptyValue) {
      arriveSemantics = com.braze.ui.l_2(arriveAccessibilityText, 3)
      restartComposer.updateRememberedValue(arriveSemantics)
    }
    @Suppress("UNCHECKED_CAST")
    TextKt.b(
      formattedArrivalTime,
      p_2.b(modifierCompanion, false, arriveSemantics as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit),
      arrivalColor,
      0L,
      null,
      null,
      null,
      0L,
      null,
      null,
      0L,
      0,
      false,
      0,
      0,
      null,
      arrivalStyle,
      restartComposer,
      0,
      0,
      65528,
    )
    restartComposer.endNode()
    restartComposer.endNode()
  } else {
    restartComposer.skipToGroupEnd()
  }
  val endRestartGroup = restartComposer.endRestartGroup()
  if (endRestartGroup != null) {
    endRestartGroup.d = { restartedComposer: Composer, _: Int ->
      TripPlanDepartureArrival(
        departureTime = departureTime,
        arrivalTime = arrivalTime,
        composer = restartedComposer,
        changed = changed or 1,
      )
    }
  }
}
