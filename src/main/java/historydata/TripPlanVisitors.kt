package historydata

import com.cytadex.app.history.model.HistoryItem
import com.cytadex.app.history.model.OfflineTripPlanHistoryItem
import com.cytadex.app.history.model.TripPlanHistoryItem
import com.cytadex.app.suggestedroutes.TripPlanOptions
import com.cytadex.app.tripplanner.TripPlanTimeMapper
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime

/** A history item's origin and destination. */
class TripPlanLocations(val origin: LocationDescriptor, val destination: LocationDescriptor)

/**
 * The time a search asked for; an item of stored itineraries alone keeps none, so it counts as
 * searched for "now", at its creation time.
 */
class TripPlanTimeVisitor : HistoryItem.Visitor<TripPlanOptions> {
    override fun visitTripPlan(historyItem: TripPlanHistoryItem) =
        TripPlanOptions(historyItem.search?.let { TripPlanTimeMapper.map(it.requestParams.time) } ?: TripPlannerTime.now())

    override fun visitOfflineTripPlan(historyItem: OfflineTripPlanHistoryItem) = TripPlanOptions(TripPlannerTime.now())
}

/** The places a search went between; an item of stored itineraries alone has its first itinerary's. */
class TripPlanLocationsVisitor : HistoryItem.Visitor<TripPlanLocations> {
    override fun visitTripPlan(historyItem: TripPlanHistoryItem): TripPlanLocations {
        val locations = historyItem.search?.requestParams?.locations ?: return fromItineraries(historyItem)
        return TripPlanLocations(TripPlanTimeMapper.toLocationDescriptor(locations.origin), TripPlanTimeMapper.toLocationDescriptor(locations.destination))
    }

    override fun visitOfflineTripPlan(historyItem: OfflineTripPlanHistoryItem) = fromItineraries(historyItem)

    private fun fromItineraries(historyItem: HistoryItem): TripPlanLocations {
        val itinerary = historyItem.itineraries[0]
        return TripPlanLocations(itinerary.firstLeg.origin, itinerary.lastLeg.destination)
    }
}
