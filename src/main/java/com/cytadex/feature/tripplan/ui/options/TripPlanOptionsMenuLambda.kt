package com.cytadex.feature.tripplan.ui.options

import analytics.AnalyticsReporter
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.material3.AndroidMenu_androidKt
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
import com.cytadex.feature.tripplan.model.TripPlanResultsUiState
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import com.cytadex.feature.tripplan.model.TripPlanUiState
import com.cytadex.feature.tripplan.ui.content.FailedContentKt
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContentKt
import com.cytadex.feature.tripplan.ui.content.misc.ContentSemanticsLambda
import designsystem.DesignSystem
import designsystem.DesignSystemLocals
import resultsui.ResultsDisplayOptions
import tripplanui.PlaceholderContentKt
import events.TripPlanUiEvent
import androidx.compose.ui.Modifier

/**
 * Shared composable body: kind 0 renders the time quick action items of the drop-down menu,
 * kind 1 renders the trip plan results inside an animated visibility scope.
 */
class TimeQuickActionsMenuLambda : sa0.n_2<Any?, Any?, Any?, Any?> {
    /**
     * kind picks the branch of invoke, and the four slots hold different types for each kind. Each
     * constructor must fill them in the order that the matching branch casts them back.
     */
    @JvmField
    val kind: Int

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
        // Kind 1 slots hold the state, the request state, the display options and the item content
        // lambda, which the else branch of invoke casts back.
        kind = 1
        primary = state
        secondary = requestState
        tertiary = displayOptions
        this.onUiEvent = onUiEvent
        quaternary = itemContent
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            0 -> {
                val quickActions = primary as ld0.b_2<TripPlanTimeQuickAction>
                val reporter = secondary as AnalyticsReporter
                val menuExpanded = tertiary as MutableState<*>
                val pickerType = quaternary as MutableState<*>
                receiver as androidx.compose.foundation.layout.h_2
                val composer = composerValue as Composer
                val changed = changedValue as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    for (action in quickActions) {
                        val itemText = androidx.compose.runtime.internal.a_2.b(
                            -825842892,
                            QuickActionTextLambda(action, 0), composer
                        )
                        // The cached click lambda is rebuilt when reporter, action, onUiEvent or
                        // menuExpanded changes. pickerType is not a key because it is the same
                        // remembered state for the whole life of the menu.
                        val actionChanged = composer.changedInstance(reporter) or composer.changed(action.ordinal)
                        val onUiEvent = this.onUiEvent
                        val invalid = actionChanged or composer.changed(onUiEvent) or composer.changed(menuExpanded)
                        var cachedOnClick = composer.rememberedValue()
                        val empty = Composer.Empty
                        if (invalid || cachedOnClick === empty) {
                            val clickLambda = QuickActionClickLambda(reporter, action, onUiEvent, menuExpanded, pickerType)
                            composer.updateRememberedValue(clickLambda)
                            cachedOnClick = clickLambda
                        }
                        val onClick = cachedOnClick as Function0<Unit>
                        val contentDescriptionResId = action.contentDescriptionResId
                        var resId: Int? = contentDescriptionResId
                        var semanticsModifier: androidx.compose.ui.Modifier? = null
                        // A resource id of 0 means no description, so no string is looked up and
                        // no semantics are added.
                        if (contentDescriptionResId == 0) {
                            resId = null
                        }
                        val contentDescription: String?
                        if (resId == null) {
                            // Each branch opens its own group key, which keeps the slot table
                            // aligned when an action gains or loses a description.
                            composer.startReplaceGroup(147222608)
                            composer.endReplaceGroup()
                            contentDescription = null
                        } else {
                            composer.startReplaceGroup(147222609)
                            contentDescription = b2.e_2.b(composer, resId)
                            composer.endReplaceGroup()
                        }
                        var modifier: androidx.compose.ui.Modifier = Modifier
                        if (contentDescription == null) {
                            composer.startReplaceGroup(147265481)
                        } else {
                            composer.startReplaceGroup(147265482)
                            // The semantics block is cached per description string and is rebuilt
                            // only when that string changes.
                            val descriptionChanged = composer.changed(contentDescription)
                            var cachedSemantics = composer.rememberedValue()
                            if (descriptionChanged || cachedSemantics === empty) {
                                cachedSemantics = ContentSemanticsLambda(contentDescription, 2)
                                composer.updateRememberedValue(cachedSemantics)
                            }
                            semanticsModifier = androidx.compose.ui.semantics.p_2.b(
                                modifier, false,
                                cachedSemantics as Function1<Any?, Unit>
                            )
                        }
                        composer.endReplaceGroup()
                        if (semanticsModifier != null) {
                            modifier = semanticsModifier
                        }
                        // The modifier stays the plain empty modifier when the action has no
                        // description.
                        AndroidMenu_androidKt.b(itemText, onClick, modifier, null, null, false, null, null, null, composer, 6, 504)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Kind 1 draws a box on the colour-scheme background and chooses its content by
                // the results state.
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
                if (composer.applier == null) {
                    androidx.compose.runtime.g_2.r()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
                j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                val setKeyHash = ComposeUiNode.Companion.g
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    a80.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                j1_2.b(composer, materializedModifier, ComposeUiNode.Companion.d)
                val results = state.results
                // Empty results still open and close a group, so the slot layout matches the other
                // branches.
                if (results == TripPlanResultsUiState.Empty) {
                    composer.startReplaceGroup(-1997007029)
                    composer.endReplaceGroup()
                } else if (results is TripPlanResultsUiState.Placeholder) {
                    composer.startReplaceGroup(-1996926181)
                    PlaceholderContentKt.PlaceholderContent(results, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    val isLoaded = results is TripPlanResultsUiState.Loaded
                    val onUiEvent = this.onUiEvent
                    if (isLoaded) {
                        composer.startReplaceGroup(-1996810365)
                        val loaded = results as TripPlanResultsUiState.Loaded
                        val eventChanged = composer.changed(onUiEvent)
                        var cachedOnResultEvent = composer.rememberedValue()
                        if (eventChanged || cachedOnResultEvent === Composer.Empty) {
                            cachedOnResultEvent = androidx.room.u_2(onUiEvent, 19)
                            composer.updateRememberedValue(cachedOnResultEvent)
                        }
                        // The 96 applies only when a pay button is shown. Otherwise NaN is passed,
                        // which Compose reads as an unspecified Dp.
                        TripPlanResultsContentKt.TripPlanResultsContent(
                            loaded, requestState, displayOptions,
                            cachedOnResultEvent as Function1<Any?, Unit>, itemContent, null, null,
                            if (state.payButtonState != TripPlanPayButtonUiState.NONE) 96f else Float.NaN, composer,
                            TripPlanComposeFlags.RESULTS_CONTENT, 96
                        )
                        composer.endReplaceGroup()
                    } else if (results is TripPlanResultsUiState.Failed) {
                        composer.startReplaceGroup(-1996353146)
                        FailedContentKt.FailedContent(
                            results,
                            onUiEvent, composer, 0
                        )
                        composer.endReplaceGroup()
                    } else {
                        // A results type outside the handled ones ends composition with
                        // NoWhenBranchMatchedException.
                        if (results !is TripPlanResultsUiState.Redirect) {
                            composer.startReplaceGroup(628315455)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(-1996184971)
                        composer.endReplaceGroup()
                        // This state is not rendered; it is forwarded straight away as a UI event.
                        onUiEvent.invoke(
                            TripPlanUiEvent.OpenTripPlanInWeb(
                                results.first, results.second,
                                results.third, results.fourth, results.fifth, results.sixth
                            )
                        )
                    }
                }
                composer.endNode()
                return Unit
            }
        }
    }

    /**
     * Kind 0 constructor: menuExpanded goes to tertiary and pickerType to quaternary, matching the
     * casts in the kind 0 branch.
     */
    constructor(
        quickActions: ld0.b_2<out TripPlanTimeQuickAction>,
        reporter: AnalyticsReporter,
        onUiEvent: (TripPlanUiEvent) -> Unit,
        menuExpanded: MutableState<Boolean>,
        pickerType: MutableState<TripPlanTime.Type?>,
    ) {
        kind = 0
        primary = quickActions
        secondary = reporter
        this.onUiEvent = onUiEvent
        tertiary = menuExpanded
        quaternary = pickerType
    }
}
