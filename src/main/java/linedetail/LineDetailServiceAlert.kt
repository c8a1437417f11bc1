package linedetail

import com.cytadex.network.model.ServerId
import com.cytadex.transit.Schedule
import com.cytadex.util.time.Time

/**
 * The arrivals that a [LineDetailResponse] gives, one list a line at a stop, soonest first as the server sends them.
 * [key] is the line and [stopId] the stop of the first list: the line screen asks for one line, a group's stop list for one stop.
 */
class LineDetailServiceAlert(
    val arrivals: List<List<LineArrival>>,
    @JvmField val key: ServerId?,
    @JvmField val stopId: ServerId?,
) : Iterable<List<LineArrival>> {
    override fun iterator(): Iterator<List<LineArrival>> = arrivals.iterator()

    /** Each arrival as a time of its trip, at its pattern's stop index when the server names them. */
    val times: List<Time>
        get() = arrivals.flatten().map { arrival ->
            Time(arrival.departureTime, arrival.live).also {
                it.tripId = arrival.liveTrip.tripId
                it.patternId = arrival.patternId
                it.stopIndex = arrival.stopIndex
            }
        }

    /** The arrivals' times as one schedule. */
    @JvmField
    val stopSchedule = Schedule(times, true)
}

/** A trip of a line that arrives at a stop. */
data class LineDetailTrip(val lineId: ServerId, val tripId: Int)

/** One arrival: its trip, its departure time (UTC millis), whether that time is live, and its pattern and stop index there. */
data class LineArrival(
    val liveTrip: LineDetailTrip,
    val departureTime: Long,
    val live: Boolean,
    val patternId: ServerId? = null,
    val stopIndex: Int = -1,
)
