package com.cytadex.data.arrivals.model

/** Traffic on the way of an arriving vehicle. */
enum class ArrivalTrafficStatus {
    NO_TRAFFIC, MEDIUM_TRAFFIC, HEAVY_TRAFFIC
}
