package com.cytadex.data.arrivals.line

import app.arrivals.congestion.ArrivalStopInformation
import com.cytadex.data.arrivals.model.ArrivalList

/** The arrivals of one line at one stop, as the server gave them at [timestampUtc]. */
data class LineArrivals(
    val timestampUtc: Long,
    val lineKey: LineKey,
    val arrivals: ArrivalList,
    val requestInformation: ArrivalStopInformation,
)
