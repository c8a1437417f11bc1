package com.cytadex.app.tod.bookingflow.model

import com.cytadex.transit.LocationDescriptor

/**
 * The drop-off the user picked for a ride from pickupLocation: null while none is picked.
 */
class TodBookingDropOffLocationState(
    @JvmField val failureReason: FailureReason?,
    @JvmField val pickupLocation: TodLocation,
    @JvmField val dropOffLocation: LocationDescriptor?
)
