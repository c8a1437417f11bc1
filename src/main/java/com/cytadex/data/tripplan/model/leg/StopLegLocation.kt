/*
 * Wraps a TransitStop as a LegLocation, reading its location and name once at construction;
 * equality and hashing use only the stop and the nullable type.
 */
package com.cytadex.data.tripplan.model.leg

import metro.TransitStop

class StopLegLocation(val stop: TransitStop, val type: LegLocation.Type?) : LegLocation {
    override val location = stop.location
    override val description = stop.name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopLegLocation) return false

        if (stop != other.stop) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stop.hashCode()
        // Multiplying by 31 before adding keeps the stop and type contributions order-dependent,
        // and a null type adds 0.
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "StopLegLocation(stop=$stop, type=$type)"
}
