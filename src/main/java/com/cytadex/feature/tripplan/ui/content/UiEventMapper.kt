package com.cytadex.feature.tripplan.ui.content

import tripplan.actions.Event2
import com.cytadex.feature.tripplan.model.TripPlanModel

class UiEventMapper(
    @JvmField val variant: Int,
    @JvmField val target: (Any?) -> Any?,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                val model = p1 as TripPlanModel
                target.invoke(Event2.TripEvent(model))
                // Returns Unit because the shared signature requires a non-null Any.
                return Unit
            }
            else -> {
                // Every byte goes to target in order. true is returned only once d1() reports
                // done.
                val buffer = p1 as yd0.a_2
                while (true) {
                    if (buffer.d1()) {
                        return true
                    }
                    target.invoke(buffer.readByte())
                }
            }
        }
    }
}
