/*
 * Rebuilds a stored itinerary into an Itinerary2 by turning each stored leg entity into its domain
 * leg and pairing the result with a decoded server itinerary. Stop, bicycle stop and line ids are
 * looked up in the GTFS collection of the data set. The companion helpers resolve locations,
 * routes, transit line legs and wait-to-line legs, and invoke picks a helper or builds the leg
 * inline for each leg type. The order is fixed: all legs are converted first, then the raw server
 * payload is parsed, then the bridge decodes it. Any missing GTFS id throws
 * MissingEntityException, and a payload that fails to parse throws IOException, so the whole
 * conversion gives no partial result.
 */
package com.cytadex.data.tripplan.itinerary.utils

import app.trip.leg.BicycleStopLocationEntity
import app.trip.leg.BicycleLegEntity
import app.trip.leg.BicycleStopLegEntity
import app.trip.leg.CarpoolLegEntity
import app.trip.leg.CustomLocationEntity
import app.trip.leg.DocklessVehicleLegEntity
import app.trip.leg.LegRouteEntity
import app.trip.leg.MultiTransitLinesLegEntity
import app.trip.leg.ParkingLegEntity
import app.trip.leg.PathwayWalkLegEntity
import app.trip.leg.StopLegLocationEntity
import app.trip.leg.TaxiLegEntity
import app.trip.leg.TransitLineLegEntity
import app.trip.leg.WaitAtLocation
import app.trip.leg.WaitToMultiTransitLinesLegEntity
import app.trip.leg.WaitToTaxiLegEntity
import app.trip.leg.WaitToTransitLineLegEntity
import app.trip.leg.WalkLegEntity
import com.cytadex.commons.geo.Polyline
import com.cytadex.data.gtfs.collection.GtfsDataCollection
import com.cytadex.data.gtfs.utils.MissingEntityException
import com.cytadex.data.tripplan.itinerary.ItineraryBridge
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.leg.BicycleStopLegLocation
import com.cytadex.data.tripplan.model.leg.CustomLegLocation
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.data.tripplan.model.leg.StopLegLocation
import entities.ItineraryData
import leg.BicycleLeg
import tripplan.legs.BicycleStopLeg
import tripplan.legs.CarpoolLeg2
import tripplan.legs.DocklessVehicleLeg
import leg.MultiTransitLinesLeg
import leg.ParkingLeg
import leg.PathwayLegLocation
import leg.PathwayWalkLeg
import tripplan.legs.TaxiLeg2
import leg.TransitLineLeg
import tripplan.legs.TripRoute
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTaxiLeg2
import tripplan.legs.WaitToTransitLineLeg2
import tripplan.legs.WalkLeg2
import app.tripplan.model.Itinerary2
import itinerary.raw.RawItineraryEntity
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary

import java.io.IOException

/**
 * Holds only the bridge, and invoke writes no fields, so one instance can serve many conversions.
 */
class ItineraryEntityConverter(private val itineraryBridge: ItineraryBridge) {

    /**
     * The helpers take the collection as a parameter instead of reading instance state, so they
     * rely only on their arguments.
     */
    companion object {

        /**
         * The when has no else branch, so a new WaitAtLocation subtype needs a branch here. Stop
         * and bicycle stop ids must exist in the collection or this throws. A custom location is
         * built from its own stored fields and never throws. Every branch carries the entity's
         * type through unchanged.
         */
        private fun WaitAtLocation.toLegLocation(collection: GtfsDataCollection): LegLocation {
            return when (this) {
                is StopLegLocationEntity -> StopLegLocation(
                    collection.transitStops[stopId]
                        ?: throw MissingEntityException("stop id:$stopId not found"),
                    type
                )
                is BicycleStopLocationEntity -> BicycleStopLegLocation(
                    collection.bicycleStops[bicycleStopId]
                        ?: throw MissingEntityException("bicycle stop id:$bicycleStopId not found"),
                    type
                )
                is CustomLocationEntity -> CustomLegLocation(position, name, description, type)
            }
        }

        /**
         * Both ends are resolved through toLegLocation, so either one can throw
         * MissingEntityException. The stored shape is reused as is.
         */
        private fun LegRouteEntity.convertLeg(collection: GtfsDataCollection): TripRoute {
            return TripRoute(
                timeInterval,
                origin.toLegLocation(collection),
                destination.toLegLocation(collection),
                shape
            )
        }

        /**
         * Resolves the route ends first, then the line, then every stop id in stored order. The
         * stop list keeps the same length and order, including any repeated ids, and the first
         * missing id aborts the conversion.
         */
        private fun TransitLineLegEntity.convertLineLeg(collection: GtfsDataCollection): TransitLineLeg {
            // The right-hand side still reads the receiver's route property, because the local is
            // not in scope until this line ends. Below this line, route means the converted
            // TripRoute.
            val route = route.convertLeg(collection)
            val transitLine = collection.transitLines[lineId]
                ?: throw MissingEntityException("line id:$lineId not found")
            val stopsList = stopIds.map {
                collection.transitStops[it]
                    ?: throw MissingEntityException("stop id:$it not found")
            }
            return TransitLineLeg(route, transitLine, stopsList, fare, tripId)
        }

        /**
         * Builds a wait leg from ids alone. Its shape is a straight two-point polyline from the
         * waiting stop to the drop-off stop. It is used both for a single wait leg and for each
         * entry of a multi-line wait leg.
         */
        private fun WaitToTransitLineLegEntity.convertStopsLeg(collection: GtfsDataCollection): WaitToTransitLineLeg2 {
            val transitLine = collection.transitLines[waitToLine]
                ?: throw MissingEntityException("line id:$waitToLine not found")
            val fromStop = collection.transitStops[waitAtStop]
                ?: throw MissingEntityException("stop id:$waitAtStop not found")
            val toStop = collection.transitStops[dropOffStop]
                ?: throw MissingEntityException("stop id:$dropOffStop not found")
            // Both ends get a null location type, because this entity stores only stop ids.
            val from = StopLegLocation(fromStop, null)
            val to = StopLegLocation(toStop, null)
            return WaitToTransitLineLeg2(
                TripRoute(
                    timeInterval,
                    from,
                    to,
                    Polyline(listOf(from.location, to.location))
                ),
                transitLine,
                fromStop,
                toStop,
                departuresInfo,
                serviceAlert,
                waitOnVehicle
            )
        }
    }

    /**
     * Converts the legs before touching rawItinerary, so a missing GTFS id surfaces before any
     * parse error.
     */
    suspend operator fun invoke(
        itinerary: ItineraryData,
        dataSet: ItineraryDataSet,
        rawItinerary: RawItineraryEntity
    ): Itinerary2 {
        // The id pairs the request id with the itinerary's own id.
        val id = ItineraryId(itinerary.requestId, itinerary.id)
        val metadata = itinerary.metadata
        val gtfsData = dataSet.gtfsData

        // Mapping keeps the stored leg order. The when is the lambda's value, so it must cover
        // every leg entity type.
        val legsList = itinerary.legs.map {
            when (it) {
                is BicycleLegEntity -> BicycleLeg(
                    it.route.convertLeg(gtfsData),
                    it.bicycleRentalBrand
                )
                is BicycleStopLegEntity -> BicycleStopLeg(
                    it.route.convertLeg(gtfsData),
                    it.bikeStations.map {
                        // Bike stations and dock stations use the same bicycle stop lookup. Only
                        // the error text tells them apart, calling them origin and destination.
                        gtfsData.bicycleStops[it] ?: throw MissingEntityException("origin BicycleStop id:$it not found")
                    },
                    it.dockStations.map {
                        gtfsData.bicycleStops[it] ?: throw MissingEntityException("destination BicycleStop id:$it not found")
                    },
                    it.instructions,
                    it.onBike
                )
                is ParkingLegEntity -> ParkingLeg(
                    it.route.convertLeg(gtfsData),
                    it.instructions,
                    it.isParkAndRideParking
                )
                is CarpoolLegEntity -> CarpoolLeg2(
                    it.route.convertLeg(gtfsData),
                    it.provider,
                    it.carpoolType,
                    it.attributes,
                    it.price
                )
                is DocklessVehicleLegEntity -> DocklessVehicleLeg(
                    it.route.convertLeg(gtfsData),
                    it.vehicleInfo
                )
                is MultiTransitLinesLegEntity -> {
                    // The inner it shadows the outer leg entity, so inside this lambda it means
                    // one line leg.
                    val transitLines = it.lineLegs.map { it.convertLineLeg(gtfsData) }
                    // primaryLineLegIndex must lie in 0 until lineLegs.size, or the list access
                    // throws IndexOutOfBoundsException. With three line legs and index 1, the
                    // second converted leg becomes primary. It is the same object that also sits
                    // in transitLines.
                    val primaryLine = transitLines[it.primaryLineLegIndex]
                    MultiTransitLinesLeg(primaryLine, transitLines)
                }
                is PathwayWalkLegEntity -> {
                    val startStop = gtfsData.transitStops[it.originStopId]
                        ?: throw MissingEntityException("stop id:${it.originStopId} not found")
                    // A null pathway id, or an id that none of the stop's pathways has, both give
                    // null. The end then falls back to the stop itself.
                    val startPathway = it.originPathwayId?.let {
                        startStop.pathways.firstOrNull { pathway -> pathway.id == it }
                    }
                    val endStop = gtfsData.transitStops[it.destinationStopId]
                        ?: throw MissingEntityException("stop id:${it.destinationStopId} not found")
                    val endPathway = it.destinationPathwayId?.let {
                        endStop.pathways.firstOrNull { pathway -> pathway.id == it }
                    }
                    // Falls back to the stop itself when no matching pathway is found
                    val from = startPathway?.let { PathwayLegLocation(it) } ?: StopLegLocation(startStop, null)
                    val to = endPathway?.let { PathwayLegLocation(it) } ?: StopLegLocation(endStop, null)
                    // The shape is only a straight line between the two resolved ends. The
                    // possibly null pathways are passed on next to their stops.
                    PathwayWalkLeg(
                        TripRoute(
                            it.timeInterval,
                            from,
                            to,
                            Polyline(listOf(from.location, to.location))
                        ),
                        startStop,
                        startPathway,
                        endStop,
                        endPathway
                    )
                }
                is TaxiLegEntity -> TaxiLeg2(
                    it.route.convertLeg(gtfsData),
                    dataSet.taxiProviders[it.providerId],
                    it.price,
                    it.approximateOrderWaitingTime,
                    it.deepLinkParameters
                )
                is TransitLineLegEntity -> it.convertLineLeg(gtfsData)
                is WaitToMultiTransitLinesLegEntity -> {
                    // Each wait leg resolves its own line and two stops, so one bad id in any
                    // entry fails the whole itinerary.
                    val transitLines = it.waitLegs.map { it.convertStopsLeg(gtfsData) }
                    // Same rule as the transit case: primaryWaitLegIndex must index into the wait
                    // legs, or this throws.
                    val primaryLine = transitLines[it.primaryWaitLegIndex]
                    // ArrayList copies the converted legs into a new mutable list before handing
                    // them over.
                    WaitToMultiTransitLinesLeg2(primaryLine, ArrayList(transitLines), it.customImage)
                }
                is WaitToTaxiLegEntity -> WaitToTaxiLeg2(
                    it.timeInterval,
                    dataSet.taxiProviders[it.providerId],
                    it.waitAtLocation.toLegLocation(gtfsData),
                    it.price,
                    it.approximateOrderWaitingTime,
                    it.deepLinkParameters
                )
                is WaitToTransitLineLegEntity -> it.convertStopsLeg(gtfsData)
                is WalkLegEntity -> WalkLeg2(
                    it.route.convertLeg(gtfsData),
                    it.instructions,
                    it.caloriesBurn
                )
            }
        }

        // Parses the stored thrift payload; a failed parse yields null
        val serverItinerary = MVTripPlanItinerary::class.tryParseServerData(rawItinerary.serverRawData)
            ?: throw IOException("Unable to read mvTripPlanItinerary.")
        // The decoded result is kept alongside the converted legs and does not feed into them.
        val oldItinerary = itineraryBridge.decodeItinerary(serverItinerary)

        // The id and metadata come straight from the stored itinerary. Only the legs and
        // oldItinerary are derived here.
        return Itinerary2(
            id,
            metadata,
            legsList,
            oldItinerary
        )
    }
}
