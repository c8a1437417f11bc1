/*
 * Each decode call maps one server itinerary to stored legs before anything is written. It then
 * adds the legs and the server's bytes to two repositories under this instance's search id,
 * passing isPartial through. It builds the app model from those legs plus the entities they name,
 * and puts it both in the shared cache and in a local ordered map. getDecodedItineraries snapshots
 * that map, and persistDecodedItineraries asks both repositories to write what they hold for the
 * search. The map is only touched under its own lock, so decodes and reads can come from different
 * threads.
 */
package com.cytadex.data.tripplan.itinerary.utils

import app.trip.leg.CustomLocationEntity
import app.trip.leg.ItineraryLeg
import app.trip.leg.LegRouteEntity
import app.trip.leg.StopLegLocationEntity
import app.trip.leg.TransitLineLegEntity
import app.trip.leg.WaitAtLocation
import app.trip.leg.WaitToMultiTransitLinesLegEntity
import app.trip.leg.WaitToTransitLineLegEntity
import app.trip.leg.WalkLegEntity
import app.tripplan.model.Itinerary2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesRepository
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.raw.RawItineraryEntitiesRepository
import com.cytadex.itinerary.model.TurnInstruction
import com.cytadex.transit.Schedule
import com.cytadex.util.time.Time
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.tripplanner.MVTime
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes
import entities.ItineraryData
import itinerary.raw.RawItineraryEntity
import java.util.UUID

/**
 * The itinerary decoder of one trip plan search. Each server itinerary is kept twice under the
 * search's id, as the server's bytes and as its stored legs, then built into an [Itinerary2] from
 * the GTFS entities and taxi providers its legs name, and put in the shared itinerary cache.
 */
class FullTripPlanUtils(
    private val itineraryEntitiesRepository: ItineraryEntitiesRepository,
    private val rawItineraryEntitiesRepository: RawItineraryEntitiesRepository,
    private val itineraryDataCollector: ItineraryDataCollector,
    private val itineraryCacheUtils: ItineraryCacheUtils,
    private val itineraryGeoUtils: ItineraryGeoUtils,
    private val itineraryEntityConverter: ItineraryEntityConverter,
) : ItineraryDecoder {

    /**
     * A fresh random id per instance, so one decoder serves exactly one search; both repositories
     * file this search's entries under it, and persistDecodedItineraries finds them by it.
     */
    override val tripPlanId: String = UUID.randomUUID().toString()

    /** By guid, in the order they first came; a partial itinerary keeps its place. */
    private val decodedItineraries = LinkedHashMap<String, Itinerary2>()

    /**
     * toMetadata and toLegs run before any write, so an itinerary with an unknown leg or a leg
     * that needs a missing metro throws and leaves nothing stored, cached or kept.
     */
    override suspend fun decode(itinerary: MVTripPlanItinerary, isPartial: Boolean): Itinerary2 {
        val guid = itinerary.guid
        val rawItinerary = RawItineraryEntity(tripPlanId, guid, itinerary.toServerData())
        val itineraryData = ItineraryData(tripPlanId, guid, guid, toMetadata(itinerary), toLegs(itinerary))
        rawItineraryEntitiesRepository.addRawItineraryEntity(rawItinerary, isPartial)
        itineraryEntitiesRepository.addItineraryEntity(itineraryData, isPartial)
        // The built itinerary comes from the stored legs, the GTFS entities and taxi providers
        // that collect loaded for them, and the raw entity, not from the server struct directly.
        val result = itineraryEntityConverter(itineraryData, itineraryDataCollector.collect(itineraryData), rawItinerary)
        itineraryCacheUtils.putItinerary(result)
        // Assigning to a guid already present keeps its first position in the LinkedHashMap, so a
        // later partial update replaces the itinerary without moving it to the end.
        synchronized(decodedItineraries) { decodedItineraries[guid] = result }
        return result
    }

    /**
     * The values are copied into a new list under the lock, so the returned list does not change
     * with later decodes.
     */
    override fun getDecodedItineraries(): ItineraryDecoder.DecodedItineraries =
        synchronized(decodedItineraries) { ItineraryDecoder.DecodedItineraries(tripPlanId, decodedItineraries.values.toList()) }

    /**
     * Legs are written before the server bytes; both are keyed by tripPlanId, so only itineraries
     * already passed to decode are written.
     */
    override suspend fun persistDecodedItineraries() {
        itineraryEntitiesRepository.persistItineraryEntities(tripPlanId)
        rawItineraryEntitiesRepository.persistRawItineraryEntities(tripPlanId)
    }

    /** An itinerary without a group key is not grouped with others. */
    private fun toMetadata(itinerary: MVTripPlanItinerary) = ItineraryMetadata(
        itinerary.sectionId.toString(),
        itinerary.groupKey,
        if (itinerary.groupKey == null) ItineraryMetadata.GroupType.NO_GROUPING else ItineraryMetadata.GroupType.GROUP_KEY,
        itinerary.routeId
    )

    /**
     * Walk and line legs name no metro; their stops are taken to be in the metro of the
     * itinerary's first wait leg. Without one, a walk's stop ends are kept as places.
     */
    private suspend fun toLegs(itinerary: MVTripPlanItinerary): List<ItineraryLeg> {
        // A null leg list gives an itinerary with no legs and no metro.
        val legs = itinerary.legs.orEmpty()
        // Only wait legs carry a metro id. The first one found, in leg order, is used for every
        // walk and line leg, even a leg that comes before that wait. A multi-line wait without its
        // own metro is passed over here.
        val metroId = legs.firstNotNullOfOrNull {
            when {
                it.isSetWaitToLineLeg -> it.waitToLineLeg.metroId.toString()
                it.isSetWaitToMultiLineLeg && it.waitToMultiLineLeg.isSetMetroId -> it.waitToMultiLineLeg.metroId.toString()
                else -> null
            }
        }
        // Legs map one to one and keep their order; a leg of any other kind throws
        // IllegalArgumentException, which makes decode fail.
        return legs.map { leg ->
            when {
                leg.isSetWalkLeg -> {
                    val walk = leg.walkLeg
                    // A walk's polyline holds just its two end points, origin then destination.
                    WalkLegEntity(
                        LegRouteEntity(
                            toInterval(walk.time),
                            toLocation(walk.origin, metroId),
                            toLocation(walk.destination, metroId),
                            Polyline(listOf(toLatLon(walk.origin), toLatLon(walk.destination)))
                        ),
                        walk.instructions.orEmpty().map { TurnInstruction(it.text, it.distance) },
                        null
                    )
                }
                leg.isSetLineLeg -> {
                    val line = leg.lineLeg
                    // A line leg's stops and line are named by id within a metro, so a line leg in
                    // an itinerary with no wait leg that carries a metro makes decode throw.
                    val lineMetroId = metroId ?: throw IllegalArgumentException("Line leg with no metro: ${itinerary.guid}")
                    val stopIds = line.stopIds.map { MetroEntityId(lineMetroId, it.toString()) }
                    // The route's ends are the first and last of the leg's stops, and the polyline
                    // is left empty; an empty stop list makes first() throw
                    // NoSuchElementException.
                    TransitLineLegEntity(
                        LegRouteEntity(
                            toInterval(line.time),
                            StopLegLocationEntity(stopIds.first(), null),
                            StopLegLocationEntity(stopIds.last(), null),
                            Polyline(emptyList())
                        ),
                        MetroEntityId(lineMetroId, line.lineId.toString()),
                        stopIds,
                        null,
                        null
                    )
                }
                leg.isSetWaitToLineLeg -> {
                    val wait = leg.waitToLineLeg
                    val waitMetroId = wait.metroId.toString()
                    // A single-line wait always uses its own metro id, even when it differs from
                    // the one used for the walk and line legs.
                    WaitToTransitLineLegEntity(
                        toInterval(wait.time),
                        MetroEntityId(waitMetroId, wait.waitToLineId.toString()),
                        MetroEntityId(waitMetroId, wait.waitAtStopId.toString()),
                        MetroEntityId(waitMetroId, wait.departOnStopId.toString()),
                        toSchedule(wait.time, wait.futureDepartureTimes),
                        null,
                        wait.isWaitOnVehicle
                    )
                }
                leg.isSetWaitToMultiLineLeg -> {
                    val wait = leg.waitToMultiLineLeg
                    // Uses the leg's own metro first, then the itinerary's; with neither, decode
                    // throws.
                    val waitMetroId = if (wait.isSetMetroId) wait.metroId.toString()
                    else metroId ?: throw IllegalArgumentException("Wait leg with no metro: ${itinerary.guid}")
                    // Each alternative is a wait for its own line, between the same two stops.
                    val waitLegs = wait.alternatives.orEmpty().map {
                        WaitToTransitLineLegEntity(
                            toInterval(it.time),
                            MetroEntityId(waitMetroId, it.waitToLineId.toString()),
                            MetroEntityId(waitMetroId, wait.waitAtStopId.toString()),
                            MetroEntityId(waitMetroId, wait.departOnStopId.toString()),
                            toSchedule(it.time, it.futureDepartureTimes),
                            null,
                            it.isWaitOnVehicle
                        )
                    }
                    // A null or empty alternatives list gives a multi-line wait that holds no
                    // waits.
                    WaitToMultiTransitLinesLegEntity(waitLegs, 0, null)
                }
                else -> throw IllegalArgumentException("Unknown leg in itinerary ${itinerary.guid}: $leg")
            }
        }
    }

    /** A stop's end names its stop; any other end is a place, named by its caption or its address. */
    private suspend fun toLocation(descriptor: MVLocationDescriptor, metroId: String?): WaitAtLocation {
        // An end becomes a stop reference only with type Stop, an id and a known metro. For
        // example, a walk ending at stop 42 in an itinerary whose first wait leg is in metro 7
        // gives MetroEntityId("7", "42"); the same end with no such wait leg becomes a place at
        // its coordinates.
        if (descriptor.type == MVLocationType.Stop && descriptor.isSetId && metroId != null) {
            return StopLegLocationEntity(MetroEntityId(metroId, descriptor.id.toString()), null)
        }
        val location = toLatLon(descriptor)
        // Without a caption, the name stays null and a reverse-geocoding lookup supplies the
        // address, which is null where none is found. With a caption, no lookup is made.
        return CustomLocationEntity(location, descriptor.caption, descriptor.caption ?: itineraryGeoUtils.getAddress(location), null)
    }

    /**
     * The descriptor's latitude and longitude are passed to LatLonE6 as they come, with no scaling
     * here.
     */
    private fun toLatLon(descriptor: MVLocationDescriptor) = LatLonE6(descriptor.latLon.latitude, descriptor.latLon.longitude)

    private fun toInterval(time: MVTime) = UtcTimeInterval(time.startTime, time.endTime)

    /** The departures' times, or the leg's own end where the server gives none. */
    private fun toSchedule(time: MVTime, departures: MVWaitToLineLegDepartureTimes?): Schedule {
        // Each departure's end time becomes a schedule time and keeps its real-time flag.
        val times = departures?.times.orEmpty().map { Time(it.endTime, it.isRealTime) }
        // A null departures struct or an empty times list gives a one-time schedule: a wait ending
        // at 12:05 gives just [12:05], flagged real-time only if the leg's time is. The second
        // argument is always true.
        return Schedule(times.ifEmpty { listOf(Time(time.endTime, time.isRealTime)) }, true)
    }
}
