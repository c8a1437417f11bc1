/*
 * Converts one line's protocol arrivals at a stop into a LineArrivals value. Each arrival is
 * converted through ArrivalMappers.toArrival, and the results are grouped under a key made of the
 * line and the stop.
 */
package app.arrivals.mapping

import app.arrivals.congestion.ArrivalStopInformation
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.arrivals.line.LineArrivals
import com.cytadex.data.arrivals.line.LineKey
import com.cytadex.data.arrivals.model.ArrivalList
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivals

/**
 * Implements a function type, so an instance can be passed straight to map over a list of lines.
 * All lines mapped by one instance share the same timestamp, stop and request information.
 */
class LineArrivalsMapper(
    val timestampUtc: Long,
    val stopId: MetroEntityId,
    val requestInfo: ArrivalStopInformation,
) : (MVLineArrivals) -> LineArrivals {

    override fun invoke(arrivals: MVLineArrivals): LineArrivals {
        // The protocol line id is turned into a string under the stop's metro id, so line and stop
        // always share a metro.
        val lineId = MetroEntityId(stopId.metroId, arrivals.lineId.toString())
        val lineKey = LineKey(lineId, stopId)
        // An unset arrivals list yields an empty ArrivalList rather than an error.
        val mappedArrivals = ArrivalList.from(
            (if (arrivals.isSetArrivals()) arrivals.arrivals else emptyList())
                .map { arrivalData ->
                    ArrivalMappers.toArrival(arrivalData, lineId, stopId)
                }
        )
        return LineArrivals(
            timestampUtc = timestampUtc,
            lineKey = lineKey,
            arrivals = mappedArrivals,
            requestInformation = requestInfo
        )
    }
}
