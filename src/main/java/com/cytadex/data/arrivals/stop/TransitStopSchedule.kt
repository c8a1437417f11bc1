package com.cytadex.data.arrivals.stop

import com.cytadex.data.arrivals.line.LineArrivals

/** The arrivals of each line at a stop. */
data class TransitStopSchedule(val lineArrivals: List<LineArrivals>)
