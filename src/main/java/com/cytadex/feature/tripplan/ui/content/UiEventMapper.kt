/*
 * Maps one argument to target calls according to variant. Variant 0 wraps a TripPlanActionData as
 * UiEventForwarder does and returns Unit. Any other variant drains an okio Buffer into target one
 * byte at a time and returns true.
 */
package com.cytadex.feature.tripplan.ui.content

import tripplan.actions.TripPlanContentUiEvent as Event2
import com.cytadex.feature.tripplan.model.TripPlanActionData as TripPlanModel

class UiEventMapper(
    @JvmField val variant: Int,
    @JvmField val target: (Any?) -> Any?,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                val model = p1 as TripPlanModel
                target.invoke(Event2.TripEventWrapper(model))
                return Unit
            }
            else -> {
                // Every byte goes to target in order. true is returned only once exhausted() reports
                // done.
                val buffer = p1 as okio.Buffer
                while (true) {
                    if (buffer.exhausted()) {
                        return true
                    }
                    // readByte consumes the byte, so a three-byte buffer gives three target calls,
                    // is left empty, and then the loop returns true.
                    target.invoke(buffer.readByte())
                }
            }
        }
    }
}
