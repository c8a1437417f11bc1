/*
 * Adapts a BicycleStop to the LegLocation interface, reading position and name from the stop at
 * construction, with value equality over the stop and the nullable type.
 */
package com.cytadex.data.tripplan.model.leg

import metro.BicycleStop

class BicycleStopLegLocation(val bicycleStop: BicycleStop, val type: LegLocation.Type?) : LegLocation {
    override val location = bicycleStop.location
    override val description = bicycleStop.name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BicycleStopLegLocation) return false

        if (bicycleStop != other.bicycleStop) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var h = bicycleStop.hashCode()
        // A null type adds 0, so equal stops with null types hash alike.
        h = h * 31 + (type?.hashCode() ?: 0)
        return h
    }

    override fun toString() = "BicycleStopLegLocation(bicycleStop=$bicycleStop, type=$type)"
}
