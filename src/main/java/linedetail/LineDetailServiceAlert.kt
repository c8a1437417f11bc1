package linedetail

import com.cytadex.network.model.ServerId
import com.cytadex.util.time.Time

/** The arrivals that a [LineDetailResponse] gives, one list a line at a stop, soonest first as the server sends them. */
class LineDetailServiceAlert(val arrivals: List<List<LineArrival>>) : Iterable<List<LineArrival>> {
    override fun iterator(): Iterator<List<LineArrival>> = arrivals.iterator()

    /** Each arrival as a time of its trip; the protocol names no pattern or stop position for it. */
    val times: List<Time>
        get() = arrivals.flatten().map { arrival -> Time(arrival.departureTime, arrival.live).also { it.tripId = arrival.liveTrip.tripId } }
}

/** A trip of a line that arrives at a stop. */
data class LineDetailTrip(val lineId: ServerId, val tripId: Int)

/** One arrival: its trip, its departure time (UTC millis) and whether that time is live. */
data class LineArrival(val liveTrip: LineDetailTrip, val departureTime: Long, val live: Boolean)
