/*
 * Holds several unrelated bodies behind one two-argument function; kind chooses the body, and each
 * reads the single captured payload. Kinds 0 to 2 are composable: action text, a wrapped
 * ComposableLambda, and an analytics effect. Kind 3 filters header names before passing them on.
 * The remaining kind counts context elements while checking that a flow emission comes from the
 * collecting coroutine.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.options

import analyticscompose.AnalyticsEventEffect
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import analytics.AnalyticsEvent
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import httpsupport.HeaderValuesBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import resources.stringResource
import scopes.ScopedCoroutine
import androidx.compose.runtime.updateChangedFlags

class TripPlanQuickActionLambda(
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    // Always runs the analytics body; the Int is not used
    constructor(event: AnalyticsEvent, ignored: Int) : this(event as Any?, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                val action = payload as TripPlanTimeQuickAction
                val composer = p1 as Composer
                val changed = p2 as Int
                // changed=2 allows a skip; any other value of the two low bits runs the body. The
                // string passed on is resolved from the action's textResId.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1))
                    TextKt.b(
                        stringResource(composer, action.textResId), null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                else composer.skipToGroupEnd()
                Unit
            }

            1 -> {
                val leadingContent = payload as ComposableLambda
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) leadingContent.invoke(
                    composer, 0,
                ) else composer.skipToGroupEnd()
                Unit
            }

            2 -> {
                val event = payload as AnalyticsEvent
                val composer = p1 as Composer
                // p2 is ignored; updateChangedFlags(1) supplies the flags.
                AnalyticsEventEffect(event, composer, updateChangedFlags(1))
                Unit
            }

            3 -> {
                val cells: io.ktor.util.u_2 = payload as HeaderValuesBuilder
                val stop = p1 as String
                val onStopSelected = p2 as List<String>
                // Names are compared ignoring case, so "content-length" is dropped too. Every
                // other name goes to cells.b with its values.
                if (!stop.equals("Content-Encoding", true) && !stop.equals("Content-Length", true)) cells.b(
                    stop,
                    onStopSelected,
                )
                Unit
            }

            else -> {
                // Takes a running count and one context element. An element identical to the
                // collect context's entry for the same key adds one; a non-Job element that
                // differs from that entry returns Int.MIN_VALUE.
                val snapshot = payload as SafeCollector<*>
                var quantity = p1 as Int
                val storeId = p2 as CoroutineContext.Element
                val key = storeId.key
                val findContext = snapshot.collectContext[key]
                if (key === Job.Key) {
                    val startTime = findContext as Job?
                    // Walk up through scoped coroutines to find the emitting job's parent
                    var parentState = storeId as Job?
                    while (true) {
                        if (parentState == null) break
                        if (parentState === startTime || parentState !is ScopedCoroutine) break
                        parentState = parentState.parent
                    }
                    // The emission is rejected if the walk stops on a non-scoped job other than
                    // the collector's job, or reaches null when the collector has a job. For
                    // example, an emitting job whose parent chain passes only through scoped
                    // coroutines to the collector's job is accepted.
                    if (parentState !== startTime)
                        throw IllegalStateException(
                            StringBuilder("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ")
                                .append(parentState)
                                .append(
                                    ", expected child of ",
                                ).append(startTime).append(
                                    ".\n" +
                                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                                ).toString()
                        )
                    // A Job counts only when the collect context has one too, so if both contexts
                    // lack a Job the count is unchanged.
                    if (startTime != null) quantity++
                } else if (storeId !== findContext) {
                    quantity = Int.MIN_VALUE
                } else {
                    quantity++
                }
                quantity
            }
        }
}
