/*
 * Holds a carpool ride's trip plan metadata, where the driver's name may be absent.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.time.UtcTime

data class CarpoolMetadata(
    val isNearByDriversRide: Boolean,
    val driverName: String?,
    val pickupAddress: String,
    val isEstimatedTimes: Boolean,
    val pickupTime: UtcTime
) : TripPlanMetadata
