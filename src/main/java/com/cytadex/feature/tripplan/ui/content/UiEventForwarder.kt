/*
 * Adapts a click callback: the argument is cast to TripPlanActionData, wrapped in a
 * TripEventWrapper and passed to target, and target's return value is dropped.
 */
package com.cytadex.feature.tripplan.ui.content

import tripplan.actions.TripPlanContentUiEvent as Event2
import com.cytadex.feature.tripplan.model.TripPlanActionData as TripPlanModel

/**
 * Every variant wraps the item's action data and sends it as TripPlanContentUiEvent.TripEventWrapper.
 */
class UiEventForwarder(
    @JvmField val variant: Int,
    @JvmField val target: (Any?) -> Any?,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // A null argument, or one of another type, makes this cast throw.
                val entry = p1 as TripPlanModel
                target.invoke(Event2.TripEventWrapper(entry))
            }
            else -> {
                val model = p1 as TripPlanModel
                target.invoke(Event2.TripEventWrapper(model))
            }
        }
    }
}
