package com.cytadex.app.tripplanner

import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime

/** Converts the trip plan feature's times and places to the app's forms and back. */
internal object TripPlanTimeMapper {

    /** An unset time is "now" (or, for LAST, no time): the planner's -1. */
    fun map(time: TripPlanTime): TripPlannerTime =
        TripPlannerTime(TripPlannerTime.Type.valueOf(time.type.name), time.time?.epochMilliseconds ?: -1L)

    /** A searched place; a stop found in a metro keeps its id in that metro. */
    fun toTripPlanParamLocation(descriptor: LocationDescriptor, metroId: ServerId?): TripPlanParamLocation {
        val id = descriptor.id
        return TripPlanParamLocation(
            type = LocationType.valueOf(descriptor.type.name),
            sourceType = LocationSourceType.valueOf(descriptor.sourceType.name),
            latLon = descriptor.location,
            name = descriptor.title,
            metroEntityId = if (id != null && metroId != null) MetroEntityId(metroId.toString(), id.toString()) else null,
        )
    }

    /** Stops and the current location keep their type; every other place is a coordinate. */
    fun toLocationDescriptor(location: TripPlanLocation): LocationDescriptor {
        val type = when (location.type) {
            LocationType.STOP -> LocationDescriptor.LocationType.STOP
            LocationType.CURRENT -> LocationDescriptor.LocationType.CURRENT
            else -> LocationDescriptor.LocationType.COORDINATE
        }
        val sourceType = when (location.sourceType) {
            LocationSourceType.GEOCODER -> LocationDescriptor.SourceType.GEOCODER
            LocationSourceType.USER_LOCATION -> LocationDescriptor.SourceType.USER_LOCATION
            else -> LocationDescriptor.SourceType.EXTERNAL
        }
        val id = location.metroEntityId?.id?.toIntOrNull()?.let(::ServerId)
        return LocationDescriptor(type, sourceType, id, null, location.name, null, location.latLon, null, null, null)
    }
}
