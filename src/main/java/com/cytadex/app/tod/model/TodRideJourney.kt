package com.cytadex.app.tod.model

import com.cytadex.transit.LocationDescriptor

/**
 * Where a TOD ride goes: the user's origin, the vehicle's pickup and drop-off points and the
 * user's destination.
 */
data class TodRideJourney(
    @JvmField val origin: LocationDescriptor,
    @JvmField val pickup: LocationDescriptor,
    @JvmField val dropOff: LocationDescriptor,
    @JvmField val destination: LocationDescriptor
)
