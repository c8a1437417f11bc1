package com.cytadex.feature.tripplan.ui.content

import tripplan.actions.Event2
import com.cytadex.feature.tripplan.model.TripPlanModel

/**
 * Variant 0 wraps a TripPlanModel.Entry and any other variant wraps a whole TripPlanModel. Both
 * are sent as Event2.TripEvent.
 */
class UiEventForwarder(
    @JvmField val variant: Int,
    @JvmField val target: (Any?) -> Any?,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val entry = p1 as TripPlanModel.Entry
                target.invoke(Event2.TripEvent(entry))
            }
            else -> {
                val model = p1 as TripPlanModel
                target.invoke(Event2.TripEvent(model))
            }
        }
    }
}
