package com.cytadex.data.arrivals.model

/** What a vehicle's location comes from: the provider's GPS or an estimate of some quality. */
enum class ArrivalVehicleLocationSource {
    PROVIDER_GPS, ESTIMATION_HIGH, ESTIMATION_MED, ESTIMATION_LOW
}
