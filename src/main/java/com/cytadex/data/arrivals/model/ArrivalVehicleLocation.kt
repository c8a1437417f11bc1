package com.cytadex.data.arrivals.model

import com.cytadex.commons.geo.LatLonE6

/** Where the arriving vehicle was at [sampleTimeUtc]. */
data class ArrivalVehicleLocation(
    val vehicleId: Int,
    val sampleTimeUtc: Long,
    val location: LatLonE6,
    val status: ArrivalVehicleLocationStatus,
    val source: ArrivalVehicleLocationSource,
)
