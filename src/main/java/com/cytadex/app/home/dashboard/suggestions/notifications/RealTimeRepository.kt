package com.cytadex.app.home.dashboard.suggestions.notifications

import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.transit.TransitLine
import linedetail.LineDetailTrip

/** The lines of live trips. */
object RealTimeRepository {

    /** The trip's line, from [index] when it holds the line, else by its id alone; null for no trip. */
    @JvmStatic
    fun getTransitLine(liveTrip: LineDetailTrip?, index: MetroEntityIndex?): TransitLine? =
        liveTrip?.let { index?.findLine(it.lineId) ?: TransitLine(it.lineId) }
}
