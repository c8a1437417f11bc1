package com.cytadex.data.arrivals.model

/** How an arrival keeps to its schedule; UNKNOWN when the server gave no status. */
enum class ArrivalStatus {
    ON_TIME, DELAY, CANCELED, AHEAD_OF_TIME, UNKNOWN
}
