package com.cytadex.data.arrivals.model

/** Where a vehicle stands relative to its trip's shape. */
enum class ArrivalVehicleLocationStatus {
    ON_SHAPE, OUT_OF_SHAPE, TRIP_NOT_STARTED
}
