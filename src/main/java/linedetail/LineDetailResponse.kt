package linedetail

import app.request.ThriftResponseParser
import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivalsResponse

/** The answer to a [LineDetailRequest]: the arrivals of its lines at its stops, null when the server gives none. */
class LineDetailResponse : ThriftResponseParser<LineDetailRequest, LineDetailResponse, MVLineArrivalsResponse>(MVLineArrivalsResponse::class.java) {

    @JvmField
    var serviceAlert: LineDetailServiceAlert? = null

    override fun onResponseParsed(request: LineDetailRequest, newResponse: MVLineArrivalsResponse) {
        if (!newResponse.isSetStopArrivals()) return
        val groups = newResponse.stopArrivals.flatMap { stop ->
            stop.lineArrivals.orEmpty().map { line ->
                line.arrivals.orEmpty().map { arrival ->
                    val etd = if (arrival.isSetRtEtdUTC()) arrival.rtEtdUTC else arrival.staticEtdUTC
                    LineArrival(LineDetailTrip(ServerId(line.lineId), arrival.tripId), etd, arrival.isSetRtEtdUTC())
                }
            }
        }
        serviceAlert = LineDetailServiceAlert(groups)
    }
}
