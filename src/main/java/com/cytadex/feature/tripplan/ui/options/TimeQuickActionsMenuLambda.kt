/*
 * Renders the trip plan results area as one layout node with the color scheme's background,
 * choosing its content from state.results: nothing for Empty, a placeholder while Loading, the
 * results list with the request state, display options and item content once loaded, the failure
 * content on Error, and an OpenTripPlanInWeb event instead of any view for a cross-metro redirect.
 * The constructor stores its arguments, and invoke reads them back when the composition calls it.
 * The failure content gets onUiEvent directly, while the results list gets a remembered value
 * built from it.
 */
package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.R
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.data.tripplan.model.TripPlanComposeFlags
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.model.TripPlanRequestUiState
import com.cytadex.feature.tripplan.model.TripPlanState2 as TripPlanResultsUiState
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import com.cytadex.feature.tripplan.model.TripPlanUiState
import com.cytadex.feature.tripplan.ui.content.FailedContentKt
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContentKt
import designsystem.DesignSystem
import designsystem.DesignSystemLocals
import resultsui.ResultsDisplayOptions
import tripplanui.PlaceholderContentKt
import events.TripPlanUiEvent
import androidx.compose.ui.Modifier

/**
 * Shared composable body: kind 1 renders the trip plan results inside an animated visibility scope.
 */
class TimeQuickActionsMenuLambda : sa0.n_2<Any?, Any?, Any?, Any?> {
    @JvmField
    val kind: Int

    /**
     * primary, secondary, tertiary and quaternary hold the constructor's state, request state,
     * display options and item content as Any?, and invoke casts each back to that type, so this
     * pairing must stay in step with those casts.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    val tertiary: Any?

    @JvmField
    val onUiEvent: (TripPlanUiEvent) -> Unit

    @JvmField
    val quaternary: Any?

    constructor(
        state: TripPlanUiState.Content,
        requestState: TripPlanRequestUiState.Content,
        displayOptions: ResultsDisplayOptions,
        onUiEvent: (TripPlanUiEvent) -> Unit,
        itemContent: sa0.n_2<*, *, *, *>,
    ) {
        kind = 1
        primary = state
        secondary = requestState
        tertiary = displayOptions
        this.onUiEvent = onUiEvent
        quaternary = itemContent
    }

    /**
     * Called by the composition with the receiver, the Composer and the change flags, all as Any?
     * and cast on entry, so an argument of another type fails with ClassCastException. It emits
     * one node and places the chosen results branch inside it, then returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            else -> {
                val state = primary as TripPlanUiState.Content
                val requestState = secondary as TripPlanRequestUiState.Content
                val displayOptions = tertiary as ResultsDisplayOptions
                val itemContent = quaternary as sa0.n_2<Any?, Any?, Any?, Unit>
                receiver as androidx.compose.animation.b_2
                val composer = composerValue as Composer
                changedValue as Int
                composer.consume(DesignSystemLocals.LocalDesignSystem) as DesignSystem
                val backgroundColor = (composer.consume(ColorSchemeKt.a) as androidx.compose.material3.ColorScheme).background
                val shape: Shape = androidx.compose.ui.graphics.v0_2.a
                val modifier = androidx.compose.foundation.d_2.a(Modifier, backgroundColor, shape)
                    .l(androidx.compose.foundation.layout.o0_2.c)
                val measurePolicy = BoxKt.d(androidx.compose.ui.Alignment.TopStart, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materializedModifier = ComposedModifierKt.c(composer, modifier)
                val factory = ComposeUiNode.Companion.b
                // Without an applier the body stops with a NullPointerException before any node is
                // started.
                if (composer.applier == null) {
                    androidx.compose.runtime.g_2.r()
                    throw NullPointerException()
                }
                // The node is created when the composer is inserting for the first time and reused
                // on later recompositions; either way the endNode call at the bottom closes it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
                j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                val setKeyHash = ComposeUiNode.Companion.g
                // The compound key hash is passed on only when inserting or when the remembered
                // value no longer equals it, so an unchanged key is not set again.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    a80.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                j1_2.b(composer, materializedModifier, ComposeUiNode.Companion.d)
                val results = state.results
                // Each results state runs inside its own replace group with a distinct key, so a
                // switch, say from Loading to TripPlanResults, replaces that group's slots instead
                // of reusing another branch's; Empty opens and closes an empty group and shows
                // nothing.
                if (results == TripPlanResultsUiState.Empty) {
                    composer.startReplaceGroup(-1997007029)
                    composer.endReplaceGroup()
                } else if (results is TripPlanResultsUiState.Loading) {
                    composer.startReplaceGroup(-1996926181)
                    PlaceholderContentKt.PlaceholderContent(results, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    val isLoaded = results is TripPlanResultsUiState.TripPlanResults
                    val onUiEvent = this.onUiEvent
                    if (isLoaded) {
                        composer.startReplaceGroup(-1996810365)
                        val loaded = results as TripPlanResultsUiState.TripPlanResults
                        // The value handed to the results list is rebuilt from onUiEvent only when
                        // onUiEvent changed or nothing is remembered yet, so recompositions with
                        // the same onUiEvent reuse the same object.
                        val eventChanged = composer.changed(onUiEvent)
                        var cachedOnResultEvent = composer.rememberedValue()
                        if (eventChanged || cachedOnResultEvent === Composer.Empty) {
                            cachedOnResultEvent = androidx.room.u_2(onUiEvent, 19)
                            composer.updateRememberedValue(cachedOnResultEvent)
                        }
                        // The eighth argument is 96f when the pay button state is anything but
                        // NONE, and Float.NaN when it is NONE.
                        TripPlanResultsContentKt.TripPlanResultsContent(
                            loaded, requestState, displayOptions,
                            cachedOnResultEvent as Function1<Any?, Unit>, itemContent, null, null,
                            if (state.payButtonState != TripPlanPayButtonUiState.NONE) 96f else Float.NaN, composer,
                            TripPlanComposeFlags.RESULTS_CONTENT, 96
                        )
                        composer.endReplaceGroup()
                    } else if (results is TripPlanResultsUiState.Error) {
                        composer.startReplaceGroup(-1996353146)
                        FailedContentKt.FailedContent(
                            results,
                            onUiEvent, composer, 0
                        )
                        composer.endReplaceGroup()
                    } else {
                        // A results state outside the handled types ends in
                        // NoWhenBranchMatchedException, so a new subtype needs its own branch
                        // here.
                        if (results !is TripPlanResultsUiState.CrossMetroRedirect) {
                            composer.startReplaceGroup(628315455)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(-1996184971)
                        // This state is not rendered; it is forwarded once per redirect as a UI event.
                        val redirectChanged = composer.changed(results)
                        val forwardedRedirect = composer.rememberedValue()
                        // The redirect itself is the remembered value: a recomposition with an
                        // equal redirect finds changed false and a filled slot and sends nothing,
                        // while a new redirect updates the slot and sends the event once, with
                        // metroId converted to Int.
                        if (redirectChanged || forwardedRedirect === Composer.Empty) {
                            composer.updateRememberedValue(results)
                            onUiEvent.invoke(
                                TripPlanUiEvent.OpenTripPlanInWeb(
                                    results.metroId.toInt(), results.origin, results.destination,
                                    results.tripPlanTime, results.routeType, results.transportTypes
                                )
                            )
                        }
                        composer.endReplaceGroup()
                    }
                }
                // Closes the node opened above, whichever results branch ran.
                composer.endNode()
                return Unit
            }
        }
    }
}
