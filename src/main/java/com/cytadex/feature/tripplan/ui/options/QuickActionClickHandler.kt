/*
 * Handles a tap on a trip-time quick action. It reports a BUTTON_CLICK event typed by the action's
 * analyticsConst, then branches on the action's ordinal. Two branches send a TripPlanEvent.Time
 * through LINE_SPACING_SCALE and clear maxRetries; the other two only set maxRetries to DEPART or
 * ARRIVE. Every branch that completes ends by setting none to false.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.runtime.MutableState
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import events.TripPlanUiEvent as TripPlanEvent

class QuickActionClickHandler(
    @JvmField val leadingContent: AnalyticsEventReporter,
    @JvmField val leadingIcon: TripPlanTimeQuickAction,
    @JvmField val LINE_SPACING_SCALE: Function1<TripPlanEvent, Unit>,
    @JvmField val none: MutableState<Boolean>,
    @JvmField val maxRetries: MutableState<TripPlanTime.Type?>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The event is built and reported before any branch runs, so the tap is tracked even when
        // the branch only changes state.
        val trackingEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
            put(AnalyticsAttributeKey.TYPE, leadingIcon.analyticsConst)
        }.build()
        leadingContent.report(trackingEvent)
        // This branches on the ordinal, so reordering TripPlanTimeQuickAction's constants changes
        // which action each branch handles. An ordinal above 3 throws NoWhenBranchMatchedException
        // before none is reset.
        when (leadingIcon.ordinal) {
            0 -> {
                val time = TripPlanTime.defaultTime()
                LINE_SPACING_SCALE.invoke(TripPlanEvent.Time(time))
                maxRetries.value = null
            }

            1 -> {
                maxRetries.value = TripPlanTime.Type.DEPART
            }

            2 -> {
                maxRetries.value = TripPlanTime.Type.ARRIVE
            }

            3 -> {
                val kind = TripPlanTime.Type.LAST
                val result = TripPlanTime(null, kind, false)
                LINE_SPACING_SCALE.invoke(TripPlanEvent.Time(result))
                maxRetries.value = null
            }

            else -> throw NoWhenBranchMatchedException()
        }
        none.value = false
        return Unit
    }
}
