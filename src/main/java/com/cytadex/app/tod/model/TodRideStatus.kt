package com.cytadex.app.tod.model

/**
 * The state of a TOD ride, from booked to over.
 */
enum class TodRideStatus {
    FUTURE,
    ACTIVE,
    COMPLETED,
    CANCELLED,
    PASSENGER_NOT_SHOWN,
    DECLINED
}
