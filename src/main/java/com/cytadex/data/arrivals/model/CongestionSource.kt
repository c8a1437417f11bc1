package com.cytadex.data.arrivals.model

/** Who reported a congestion level. */
enum class CongestionSource {
    SENSOR, USER, PREDICTION
}
