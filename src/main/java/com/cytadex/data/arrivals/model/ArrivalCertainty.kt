package com.cytadex.data.arrivals.model

/** How certain a real-time arrival time is. */
enum class ArrivalCertainty {
    HIGH, MEDIUM, LOW
}
