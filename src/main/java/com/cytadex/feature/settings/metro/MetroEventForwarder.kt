package com.cytadex.feature.settings.metro

import com.cytadex.feature.tripplan.history.HistoryUiEvent
import com.cytadex.feature.tripplan.model.TripPlanActionData
import tripplan.actions.TripPlanContentUiEvent

/** Forwards its argument to [callback], wrapping it in an event first where [variant] asks for it. */
class MetroEventForwarder(
    private val variant: Int,
    private val callback: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Variant 0 forwards the string unchanged. Variant 1 wraps a content event in a history
        // ContentUiEvent, and any other variant wraps an item's action data in a TripEventWrapper.
        when (variant) {
            0 -> {
                val text = p1 as String
                callback.invoke(text)
            }
            1 -> {
                val tripPlanContentUiEvent = p1 as TripPlanContentUiEvent
                val historyEvent = HistoryUiEvent.ContentUiEvent(tripPlanContentUiEvent)
                callback.invoke(historyEvent)
            }
            else -> {
                val item = p1 as TripPlanActionData
                val itemEvent = TripPlanContentUiEvent.TripEventWrapper(item)
                callback.invoke(itemEvent)
            }
        }
        // Unit is always returned, whatever the callback returns.
        return Unit
    }
}
