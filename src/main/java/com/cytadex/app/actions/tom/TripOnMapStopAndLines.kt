/*
 * A value holder that pairs a stop with a list of lines, with equality and hashing over both
 * fields.
 */
package com.cytadex.app.actions.tom

import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop

/**
 * Carries a transit stop together with a group of lines.
 */
class TripOnMapStopAndLines(
    val stop: TransitStop,
    val lines: List<TransitLine>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripOnMapStopAndLines) return false
        if (stop != other.stop) return false
        // List equality depends on order, so the same lines in a different order are unequal.
        if (lines != other.lines) return false
        return true
    }

    override fun hashCode(): Int {
        val out = stop.hashCode()
        // The hash is the stop hash times 31 plus the lines hash, over the same fields as equals,
        // so equal objects hash alike.
        return out * 31 + lines.hashCode()
    }

    override fun toString(): String =
        "TripOnMapStopAndLines(stop=$stop, lines=$lines)"
}
