/*
 * Turns the server's line arrivals answer into a LineDetailServiceAlert. Each stop's line arrival
 * lists are flattened into one list of lists, one list per line at a stop, and the first stop and
 * its first line become the alert's stop and key.
 */
package linedetail

import app.request.ThriftResponseParser
import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivalsResponse

/** The answer to a [LineDetailRequest]: the arrivals of its lines at its stops, null when the server gives none. */
class LineDetailResponse : ThriftResponseParser<LineDetailRequest, LineDetailResponse, MVLineArrivalsResponse>(MVLineArrivalsResponse::class.java) {

    @JvmField
    var serviceAlert: LineDetailServiceAlert? = null

    override fun onResponseParsed(request: LineDetailRequest, newResponse: MVLineArrivalsResponse) {
        // With no stop arrivals, serviceAlert stays null and LineDetailResponseMapper skips this
        // answer.
        if (!newResponse.isSetStopArrivals()) return
        // For example, two stops with two lines each give four lists, in the server's order.
        val groups = newResponse.stopArrivals.flatMap { stop ->
            stop.lineArrivals.orEmpty().map { line ->
                line.arrivals.orEmpty().map { arrival ->
                    val etd = if (arrival.isSetRtEtdUTC()) arrival.rtEtdUTC else arrival.staticEtdUTC
                    // The departure time is the live estimate when set, else the static one, and
                    // live records which it was; a missing stop index becomes -1 and a missing
                    // pattern null.
                    LineArrival(
                        LineDetailTrip(ServerId(line.lineId), arrival.tripId), etd, arrival.isSetRtEtdUTC(),
                        if (arrival.isSetPatternId()) ServerId(arrival.patternId) else null,
                        if (arrival.isSetStopIndex()) arrival.stopIndex else -1,
                    )
                }
            }
        }
        val first = newResponse.stopArrivals.firstOrNull()
        serviceAlert = LineDetailServiceAlert(
            groups,
            first?.lineArrivals?.firstOrNull()?.let { ServerId(it.lineId) },
            first?.let { ServerId(it.stopId) },
        )
    }
}
