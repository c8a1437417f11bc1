/*
 * Holds five composable or callback bodies behind one two-argument function; kind chooses the
 * body, which is fed the two captured values. Kind 0 emits a layout node with a measure policy
 * built from Arrangement.Start and Alignment.CenterVertically, and composes mainOpts, a call sized
 * by the same spacing, then altOpts inside it. Kinds 1 and 3, and any value not otherwise matched,
 * pass their captures to TripPlanOption, ItineraryTimeItemView or OptionItemView. Kind 2 handles a
 * chosen metro: it logs, reports analytics and returns the metro id to the calling activity.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.feature.tripplan.model.TripPlanOptionQuickActionItem
import com.cytadex.feature.tripplan.model.TripPlanSection
import composeutil.applyCompositeKeyHash
import logging.Logger
import optionviews.ItineraryTimeItemView
import optionviews.OptionItemView
import androidx.compose.runtime.updateChangedFlags

// kind selects which body of this shared lambda runs
class TripPlanOptionsLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {

    // The middle Int is not used
    constructor(first: Any?, ignored: Int, kind: Int, second: Any?) : this(kind, first, second)

    /**
     * Every branch casts first, second and the arguments without checks, so a kind paired with
     * captures of the wrong type fails with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                val mainOpts = first as ComposableLambda
                val altOpts = second as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                // With changed=2 the first argument is false, so the body may be skipped; changed
                // values of 0, 1 and 3 make it true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val spacing = 8f
                    val m = PaddingKt.j(Modifier, spacing, 0f, 48f, 0f, 10)
                    val rowMeasurePolicy =
                        androidx.compose.foundation.layout.k0_2.a(
                            androidx.compose.foundation.layout.Arrangement.Start,
                            androidx.compose.ui.Alignment.CenterVertically, composer, 48,
                        )
                    val compositeKeyHash = composer.compoundKeyHash
                    val compositionLocalMap = composer.currentCompositionLocalMap
                    val materializeModifier = ComposedModifierKt.c(composer, m)
                    val factory = ComposeUiNode.Constructor
                    // No node can be emitted without an applier, so a null applier ends this body
                    // with a NullPointerException before any node work starts.
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    // On first composition (inserting), a new node comes from
                    // ComposeUiNode.Constructor; on recomposition the existing node is reused. In
                    // both cases endNode closes the node after both children.
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(factory) else composer.useNode()
                    androidx.compose.runtime.j1_2.b(composer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    androidx.compose.runtime.j1_2.b(composer, compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKey = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is applied only when the node is new or the remembered value
                    // differs, so an unchanged hash costs nothing on recomposition.
                    if (composer.inserting ||
                        composer.rememberedValue() != compositeKeyHash
                    ) applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKey)
                    androidx.compose.runtime.j1_2.b(composer, materializeModifier, ComposeUiNode.SetModifier)
                    // Children are composed in this order (mainOpts, then the spacing call, then
                    // altOpts), so their order inside the node follows it.
                    mainOpts.invoke(composer, 0)
                    androidx.compose.foundation.layout.p0_2.a(
                        composer,
                        androidx.compose.foundation.layout.o0_2.n(Modifier, spacing),
                    )

                    altOpts.invoke(composer, 0)
                    composer.endNode()
                } else composer.skipToGroupEnd()
                Unit
            }

            1 -> {
                val option = first as TripPlanOptionQuickActionItem
                val tripPlanDataInput = second as Function1<Any?, Unit>
                val composer = p1 as Composer
                // p2 is ignored here; the flags passed on come from updateChangedFlags(1), as in
                // kind 3 and the else branch.
                TripPlanOption(option, tripPlanDataInput, composer, updateChangedFlags(1))
                Unit
            }

            2 -> {
                val activity = first as Activity?
                val analyticsReporter = second as AnalyticsEventReporter
                val fromMetro = p1 as MetroArea?
                val toMetro = p2 as MetroArea
                // With no activity, nothing is logged, reported or returned.
                if (activity != null) {
                    Logger.log(
                        "SelectMetroScreen",
                        "onMetroSelected: from=$fromMetro" + "" + toMetro,
                    )
                    // FROM is put with putNullable because fromMetro may be null, while TO always
                    // carries toMetro's id.
                    analyticsReporter.report(
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            put(
                                AnalyticsAttributeKey.TYPE, "change_metro_clicked",
                            )
                            putNullable(AnalyticsAttributeKey.FROM, fromMetro?.id)
                            put(AnalyticsAttributeKey.TO, toMetro.id)
                        }.build(),
                    )
                    // -1 is Activity.RESULT_OK. The result is set before finish so the caller
                    // receives metro_id.
                    activity.setResult(-1, Intent().putExtra("metro_id", toMetro.id))
                    activity.finish()
                }
                Unit
            }

            3 -> {
                val play = first as Function1<Any?, Unit>
                val stop = second as TripPlanSection.ItineraryTimeItem
                val tripPlanInputViewModel = p1 as Composer
                ItineraryTimeItemView(
                    play,
                    stop,
                    tripPlanInputViewModel,
                    updateChangedFlags(1),
                )
                Unit
            }

            else -> {
                // Reached for kind 4 and for any kind not matched above.
                val quickAction = first as Function1<Any?, Unit>
                val timePickerTitleRes = second as TripPlanSection.OptionItem
                val leadingContent = p1 as Composer
                OptionItemView(quickAction, timePickerTitleRes, leadingContent, updateChangedFlags(1))
                Unit
            }
        }
}
