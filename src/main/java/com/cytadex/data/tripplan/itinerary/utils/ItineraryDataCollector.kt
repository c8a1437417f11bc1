/*
 * Works in two phases. One pass over the legs fills a single GtfsDataIdsBuilder and a set of taxi
 * provider ids. Then one repository call loads all the GTFS entities, and one configuration read
 * per metro loads the providers. The companion's helpers decide which ids each leg shape adds: a
 * route adds only its two ends, and a wait adds its line and its two stops.
 */
package com.cytadex.data.tripplan.itinerary.utils

import app.trip.leg.BicycleLegEntity
import app.trip.leg.BicycleStopLegEntity
import app.trip.leg.BicycleStopLocationEntity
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
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.collection.GtfsDataCollectionRepository
import com.cytadex.data.gtfs.collection.GtfsDataIdsBuilder
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.taxiconfig.model.TaxiProvider2
import entities.ItineraryData

/**
 * Gathers what a stored itinerary's legs name (stops, lines, bicycle stops and taxi providers) and
 * loads it: the GTFS entities through the data collection repository, the providers from each
 * metro's taxi configuration.
 */
class ItineraryDataCollector(
    private val gtfsDataCollectionRepository: GtfsDataCollectionRepository,
    private val taxiConfigRepository: TaxiConfig
) {

    suspend fun collect(itinerary: ItineraryData): ItineraryDataSet {
        val collector = GtfsDataIdsBuilder()
        // A LinkedHashSet drops repeated provider ids, such as a wait-to-taxi leg and its taxi leg
        // naming the same provider, and keeps their first-seen order.
        val taxiProviderIds = LinkedHashSet<MetroEntityId>()
        for (leg in itinerary.legs) {
            // The when has no else, so a leg type not listed here adds no ids and does not fail.
            when (leg) {
                is WalkLegEntity -> collectJourney(leg.route, collector)
                is BicycleStopLegEntity -> {
                    collectJourney(leg.route, collector)
                    // Stations at both ends of the rental go into the same bicycle stop set.
                    for (id in leg.bikeStations) collector.addId(collector.bicycleStopIds, id)
                    for (id in leg.dockStations) collector.addId(collector.bicycleStopIds, id)
                }
                is BicycleLegEntity -> collectJourney(leg.route, collector)
                is TaxiLegEntity -> {
                    collectJourney(leg.route, collector)
                    taxiProviderIds.add(leg.providerId)
                }
                is ParkingLegEntity -> collectJourney(leg.route, collector)
                // Each inner leg is collected the same way as a standalone line leg.
                is MultiTransitLinesLegEntity -> leg.lineLegs.forEach { collectTransitLineLeg(it, collector) }
                is PathwayWalkLegEntity -> {
                    // A pathway walk names only its two stops by id and has no route to collect.
                    collector.addTransitStopId(leg.originStopId)
                    collector.addTransitStopId(leg.destinationStopId)
                }
                is DocklessVehicleLegEntity -> collectJourney(leg.route, collector)
                is TransitLineLegEntity -> collectTransitLineLeg(leg, collector)
                is WaitToMultiTransitLinesLegEntity -> leg.waitLegs.forEach { collectWaitLeg(it, collector) }
                is CarpoolLegEntity -> collectJourney(leg.route, collector)
                is WaitToTransitLineLegEntity -> collectWaitLeg(leg, collector)
                is WaitToTaxiLegEntity -> {
                    collectLocation(leg.waitAtLocation, collector)
                    taxiProviderIds.add(leg.providerId)
                }
            }
        }
        // All ids go out in one request, built after every leg has been seen.
        val gtfsData = gtfsDataCollectionRepository.getGtfsDataCollection(collector.build())
        // A provider that its metro's configuration lacks is left out; its legs show no provider.
        val taxiProviders = HashMap<MetroEntityId, TaxiProvider2>()
        // Grouping by metro reads each metro's taxi configuration once, however many providers it
        // names; for example, providers a and b in metro 3 plus c in metro 5 make two reads.
        for ((metroId, ids) in taxiProviderIds.groupBy { it.metroId }) {
            val providers = taxiConfigRepository.getTaxiConfiguration(metroId).providers
            // Providers are looked up by their id within the metro but stored under the full
            // MetroEntityId that the legs carry.
            for (id in ids) providers[id.id]?.let { taxiProviders[id] = it }
        }
        return ItineraryDataSet(gtfsData, taxiProviders)
    }

    companion object {
        /** A stop or bicycle stop end names its entity; a custom place names none. */
        internal fun collectLocation(location: WaitAtLocation, collector: GtfsDataIdsBuilder) {
            when (location) {
                is StopLegLocationEntity -> collector.addTransitStopId(location.stopId)
                is BicycleStopLocationEntity -> collector.addId(collector.bicycleStopIds, location.bicycleStopId)
                is CustomLocationEntity -> Unit
            }
        }

        internal fun collectJourney(route: LegRouteEntity, collector: GtfsDataIdsBuilder) {
            collectLocation(route.origin, collector)
            collectLocation(route.destination, collector)
        }

        /**
         * A line leg adds its route's ends, its line and every stop along it. For the legs
         * FullTripPlanUtils builds, the ends are the first and last stop ids, so they are added
         * twice.
         */
        internal fun collectTransitLineLeg(leg: TransitLineLegEntity, collector: GtfsDataIdsBuilder) {
            collectJourney(leg.route, collector)
            collector.addId(collector.transitLineIds, leg.lineId)
            for (id in leg.stopIds) collector.addTransitStopId(id)
        }

        /**
         * A wait has no route here; it adds its line, the stop it is waited at and its
         * dropOffStop, while its time and schedule name no entity.
         */
        private fun collectWaitLeg(leg: WaitToTransitLineLegEntity, collector: GtfsDataIdsBuilder) {
            collector.addId(collector.transitLineIds, leg.waitToLine)
            collector.addTransitStopId(leg.waitAtStop)
            collector.addTransitStopId(leg.dropOffStop)
        }
    }
}
