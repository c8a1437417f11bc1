package com.cytadex.app.tod.bookingflow.model

import com.cytadex.transit.LocationDescriptor

/**
 * The pickup that the service offers for the origin the user picked: null when it offers none.
 */
class TodBookingPickupLocationState(
    @JvmField val failureReason: FailureReason,
    @JvmField val pickupLocation: TodLocation?,
    @JvmField val origin: LocationDescriptor
)
