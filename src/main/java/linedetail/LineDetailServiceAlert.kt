package linedetail

import com.cytadex.network.model.ServerId

/** The arrivals that a [LineDetailResponse] gives, one list a line at a stop, soonest first as the server sends them. */
class LineDetailServiceAlert(val arrivals: List<List<LineArrival>>) : Iterable<List<LineArrival>> {
    override fun iterator(): Iterator<List<LineArrival>> = arrivals.iterator()
}

/** A trip of a line that arrives at a stop. */
data class LineDetailTrip(val lineId: ServerId, val tripId: Int)

/** One arrival: its trip, its departure time (UTC millis) and whether that time is live. */
data class LineArrival(val liveTrip: LineDetailTrip, val departureTime: Long, val live: Boolean)
