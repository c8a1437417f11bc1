package com.cytadex.data.arrivals.model

/** How crowded a vehicle or stop is, from empty to packed. */
enum class CongestionLevel {
    EMPTY, FEW, LOW, MED, HIGH, FULL, PACKED
}
