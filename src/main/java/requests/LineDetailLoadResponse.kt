/*
 * Turns a line trips answer into each line's pattern trips. extractIdsCollection names the
 * answer's patterns as the metro entities to resolve, and onResponseWithEntities reads them from
 * the index it gets. It then fetches the stops the patterns still lack and groups every trip's
 * stop times by stop. For each pattern it also computes the bounding box of its stops and adds one
 * TransitPatternTrips under the line's id.
 */
package requests

import app.request.ThriftResponseParser
import com.cytadex.commons.geo.BoxE6
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.Schedule
import com.cytadex.transit.TransitPatternTrips
import com.cytadex.util.time.Time
import com.tranzmate.cytadex.protocol.linetrips.MVLineTripsResponse
import java.net.HttpURLConnection

/**
 * The answer to a [LineDetailLoadRequest]: each line's patterns, fetched as metro entities with
 * their stops, and their trips' times at each stop, keyed by the line's id.
 */
class LineDetailLoadResponse :
    ThriftResponseParser<LineDetailLoadRequest, LineDetailLoadResponse, MVLineTripsResponse>(MVLineTripsResponse::class.java) {

    /**
     * A line served by several patterns gets one entry per pattern in its list. Entries are only
     * added here, never cleared, so they build up over calls.
     */
    @JvmField
    val patternTripsByLineId = HashMap<ServerId, MutableList<TransitPatternTrips>>()

    override fun extractIdsCollection(request: LineDetailLoadRequest, connection: HttpURLConnection, base: MVLineTripsResponse): MetroEntityIds? {
        val ids = MetroEntityIds()
        // A null pattern list gives an empty id set rather than null.
        base.patternTrips.orEmpty().forEach { ids.add(MetroEntityType.TRANSIT_PATTERN, ServerId(it.patternId)) }
        return ids
    }

    override fun onResponseWithEntities(request: LineDetailLoadRequest, newResponse: MVLineTripsResponse, metroEntities: MetroEntityIndex) {
        // The patterns' stops that the index did not resolve are fetched next.
        val stopIds = MetroEntityIds()
        metroEntities.patterns.values.forEach { pattern ->
            pattern.stopRefs.filter { !it.isResolved }.forEach { stopIds.add(MetroEntityType.TRANSIT_STOP, it.serverId) }
        }
        // This is a second lookup that asks only for the stops still unresolved. A stop it does
        // not return leaves its ref unresolved, and that stop then adds no location to the bounds
        // below.
        val stops = buildMetroEntities(request, "LineDetailLoadResponse", stopIds).stops
        metroEntities.patterns.values.forEach { pattern ->
            pattern.stopRefs.filter { !it.isResolved }.forEach { ref -> stops.get(ref.serverId)?.let { ref.resolveTo(it) } }
        }
        for (lineTrips in newResponse.patternTrips.orEmpty()) {
            // A pattern that the metro's entities lack is left out.
            val pattern = metroEntities.patterns.get(ServerId(lineTrips.patternId)) ?: continue
            // Times are keyed by stop id. A stop that the pattern visits twice collects both
            // visits' times in one list, and each Time keeps its own stopIndex to tell them apart.
            val times = HashMap<ServerId, MutableList<Time>>()
            for (trip in lineTrips.trips.orEmpty()) {
                trip.stopTimesUtc.orEmpty().forEachIndexed { index, timeUtc ->
                    if (index < pattern.stopRefs.size) {
                        val time = Time(timeUtc, false)
                        time.tripId = trip.tripId
                        time.patternId = pattern.serverId
                        time.stopIndex = index
                        times.getOrPut(pattern.stopRefs[index].serverId) { ArrayList() }.add(time)
                    }
                }
            }
            // Only resolved stops that have a location count toward the bounds. When no stop
            // counts, the bounds are null.
            val locations = pattern.stopRefs.mapNotNull { it.get()?.location }
            // The arguments are min latitude, min longitude, max latitude and max longitude. For
            // example, stops at (lat 1, lon 5) and (lat 3, lon 2) give (1, 2, 3, 5).
            val bounds = if (locations.isEmpty()) null else BoxE6(
                locations.minOf { it.latitudeE6 }, locations.minOf { it.longitudeE6 },
                locations.maxOf { it.latitudeE6 }, locations.maxOf { it.longitudeE6 },
            )
            // Each stop's time list becomes a Schedule built with the flag true, and the pattern's
            // entry goes under the line id that the answer gives for these trips.
            patternTripsByLineId.getOrPut(ServerId(lineTrips.lineId)) { ArrayList() }
                .add(TransitPatternTrips(pattern, times.mapValues { Schedule(it.value, true) }, bounds))
        }
    }
}
