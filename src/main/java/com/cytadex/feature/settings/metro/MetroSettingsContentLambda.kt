/*
 * Provides three composable bodies, chosen by variant, each reading its three captured values by
 * position. Variant 0 fills a search area with metro search results. Variant 1 lays out an SMS
 * message and an action button in a column inside an alert. Any other variant draws a tonal button
 * with a badge. Every branch casts the scope, Composer and changed int it receives, asks the
 * composer whether to run or skip, and keeps its click or semantics lambdas in remembered slots.
 * Those lambdas are rebuilt only when the captured values they use change.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import alert.AlertDimens
import alert.FullAlertMessageScope
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.graphics.v0_2
import androidx.compose.ui.node.ComposeUiNode
import button.AppButtonColors
import button.AppButtonStyle
import button.TonalButton
import button.compactButtonStyle
import button.tonalButtonColors
import com.cytadex.app.home.dashboard.suggestions.station.SetupDialogDismissAction
import com.cytadex.data.gtfs.metroareas.MetroArea2
import com.cytadex.feature.ticketing.sms.SmsActionLambda
import com.cytadex.feature.ticketing.sms.SmsMessageContent
import com.cytadex.feature.ticketing.sms.SmsTicketsScreens
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.ui.options.TripPlanPreviewLambdas
import functiontypes.Function3
import app.theme.CytadexColors as AppColors
import app.theme.LocalCytadexColors as LocalAppColors
import util.ComposeNodeHelper
import androidx.compose.ui.Modifier

/** Composable content lambdas with three captured values; [variant] selects which content is emitted. */
class MetroSettingsContentLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The bare Modifier companion serves as the empty starting modifier, and Composer.Empty is
        // the sentinel that rememberedValue returns before anything is stored.
        val modifierCompanion = Modifier
        val empty = Composer.Empty
        when (variant) {
            0 -> {
                // A null value means there are no results, and that case emits an empty group.
                val results = first as MetroSelectionState.SuccessState.SearchResults?
                val selectedMetroArea = second as MetroArea2
                val onEvent = third as Function2<Any?, Any?, Any?>
                val searchBarScope = p1 as androidx.compose.foundation.layout.h_2
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (results == null) {
                        // The two branches use distinct group keys, so the composer can tell them
                        // apart when results switch between null and non-null. The empty group
                        // keeps the slot structure matched.
                        composer.startReplaceGroup(-1114300476)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1114300475)
                        val fillMaxSize: FillElement = o0_2.c
                        composer.consume(LocalAppColors) as AppColors
                        // The results receive the selected area, the event callback, and a
                        // modifier built from the fill element and the current colour scheme's
                        // surface colour.
                        MetroSearchResults(
                            selectedMetroArea,
                            results,
                            onEvent,
                            androidx.compose.foundation.d_2.a(
                                fillMaxSize,
                                (composer.consume(ColorSchemeKt.a) as androidx.compose.material3.ColorScheme).surface,
                                v0_2.a,
                            ),
                            null,
                            composer,
                            0,
                        )
                        // Closes the group started at -1114300475. This must pair with its start
                        // on every path.
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // The MutableState is shared with SmsMessageContent and with the click lambda, so
                // both see the same value.
                val state = first as MutableState<Any?>
                val onAction = second as Function1<Any?, Any?>
                val onFinish = third as Function0<Any?>
                val scope = p1 as FullAlertMessageScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // Same change check as the other scoped lambdas: an unknown scope state is
                // resolved to 4 (changed) or 2 (same).
                if ((changed and 6) == 0) {
                    changed = changed or (if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Measure policy for a column with top arrangement and start alignment. It is
                    // set on the node emitted below.
                    val measurePolicy = androidx.compose.foundation.layout.f_2.a(
                        androidx.compose.foundation.layout.Arrangement.Top,
                        androidx.compose.ui.Alignment.Start,
                        composer,
                        0,
                    )
                    // The key hash and the local map are read before the node starts, so they
                    // describe this composition position.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap: h1_2 = composer.currentCompositionLocalMap
                    val columnModifier = ComposedModifierKt.c(composer, modifierCompanion)
                    val factory: Function0<ComposeUiNode> = ComposeUiNode.Companion.b
                    // A missing applier throws instead of emitting a node.
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // Creates the layout node on first insertion and reuses the existing node on
                    // recomposition.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Writes the measure policy and the composition locals onto the node.
                    j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
                    j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                    val setHash: Function2<ComposeUiNode, Int, Unit> = ComposeUiNode.Companion.g
                    // The hash is written only when inserting, or when the remembered value
                    // differs from the current key hash.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeNodeHelper.setCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setHash)
                    }
                    // The modifier is applied last, after the policy, the locals and the hash.
                    j1_2.b(composer, columnModifier, ComposeUiNode.Companion.d)
                    // The message is the column's first child, so the button below sits under it.
                    SmsMessageContent(state, null, composer, 6)
                    val buttonModifier = PaddingKt.h(modifierCompanion, AlertDimens.horizontalPadding, 0.0f, 2)
                    // The click lambda is rebuilt when either callback changes by equality.
                    val invalid = composer.changed(onAction) or composer.changed(onFinish)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = SmsActionLambda(onAction, state, onFinish, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // Shifting by 12 moves the scope's flag bits into ActionButton's receiver
                    // range. For example, a changed mark of 4 becomes 0x4000, inside 0xe000.
                    scope.ActionButton(
                        onClick as Function0<Unit>,
                        buttonModifier,
                        null,
                        SmsTicketsScreens.actionButtonLabel,
                        composer,
                        0xc00 or (changed shl 12 and 0xe000),
                        4,
                    )
                    // Closes the node opened by startReusableNode. Every run path must reach this
                    // call.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The badge text may be null. It feeds the semantics block only.
                val badgeText = first as String?
                val onEvent = second as Function1<Any?, Any?>
                val mode = third as TripPlanContentUiMode
                val badgedBoxScope = p1 as androidx.compose.foundation.layout.d_2
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val style: AppButtonStyle = compactButtonStyle(composer)
                    val appColorsLocal = LocalAppColors
                    // The button colours come from the app accent colour and from the accent
                    // combined with 0.3, both read from the app colours composition local.
                    val colors: AppButtonColors = tonalButtonColors(
                        (composer.consume(appColorsLocal) as AppColors).accent,
                        androidx.compose.ui.graphics.x_2.b((composer.consume(appColorsLocal) as AppColors).accent, 0.3f),
                        composer,
                        1,
                    )
                    // The semantics block is rebuilt only when the badge text changes.
                    val invalidText = composer.changed(badgeText)
                    var semanticsBlock = composer.rememberedValue()
                    if (invalidText || semanticsBlock === empty) {
                        semanticsBlock = com.braze.ui.p_2(badgeText, 3)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = androidx.compose.ui.semantics.p_2.b(
                        modifierCompanion,
                        false,
                        semanticsBlock as Function1<Any?, Unit>,
                    )
                    // Keying on mode.ordinal rather than on the mode object keeps the remembered
                    // click as long as the ordinal is the same.
                    val invalidClick = composer.changed(onEvent) or composer.changed(mode.ordinal)
                    var onClick = composer.rememberedValue()
                    if (invalidClick || onClick === empty) {
                        onClick = SetupDialogDismissAction(4, onEvent, mode)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button's inner content is a fixed shared lambda, so only the click, the
                    // semantics, the style and the colours vary between calls.
                    TonalButton(
                        onClick as Function0<Unit>,
                        semanticsModifier,
                        false,
                        style,
                        colors,
                        TripPlanPreviewLambdas.badgeContent,
                        composer,
                        196608,
                        4,
                    )
                } else {
                    // When skipped, none of the remembered lambdas are read or updated.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
