package itineraries

import app.base.MetroContext
import app.request.CurrencyConverter
import app.request.RequestBase
import app.request.ThriftResponseParser
import com.cytadex.commons.request.ServerException
import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.request.RequestContext
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.tripplanner.TripPlannerTransportType
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLocation
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse
import java.io.IOException

/**
 * Searches one itinerary between two places: a trip plan request for [time] over the metro's
 * [transitTypes], whose first itinerary is decoded with the metro entities it names.
 */
class ItineraryLoadTask(
    private val requestContext: RequestContext,
    private val metroContext: MetroContext,
    private val time: TripPlannerTime,
    private val transitTypes: List<TripPlannerTransportTypeInfo>,
    private val origin: LocationDescriptor,
    private val destination: LocationDescriptor,
) {

    class Result(val itinerary: Itinerary)

    /** Blocks on the server; throws when the request fails or the plan holds no itinerary. */
    @Throws(IOException::class, ServerException::class)
    fun execute(): Result {
        val request = TripPlanRequest(requestContext).apply { requestBody = toProtocol() }
        val itinerary = request.sendAndReadMultiResponse()
            .mapNotNull { it.response }
            .firstOrNull { it.isSetItinerary }?.itinerary
            ?: throw ServerException("No itinerary from ${origin.key} to ${destination.key}")
        val ids = MetroEntityIds.Builder().also { ItineraryUtils.addItineraryIds(it, itinerary) }.build()
        val index = if (ids == null || ids.idsByType.isEmpty()) MetroEntityIndex.EMPTY
        else MetroEntitiesLoader2.fetch(requestContext, "ItineraryLoadTask", metroContext.metroInfo, ids, true)
        return Result(ItineraryProtocol.convertItinerary(itinerary, index))
    }

    private fun toProtocol(): MVTripPlanRequest = MVTripPlanRequest().apply {
        currentTimeSelected = time.isNow
        setCurrentTimeSelectedIsSet(true)
        timeType = when (time.type) {
            TripPlannerTime.Type.ARRIVE -> MVTimeType.Arrival
            TripPlannerTime.Type.LAST -> MVTimeType.Last
            else -> MVTimeType.Departure
        }
        timeUtc = time.time
        setTimeUtcIsSet(true)
        // The transit modes go as route types; the others have no route type.
        routeTypes = transitTypes.mapNotNull {
            when (it.transportType) {
                TripPlannerTransportType.TRAM -> MVRouteType.Tram
                TripPlannerTransportType.SUBWAY -> MVRouteType.Subway
                TripPlannerTransportType.TRAIN -> MVRouteType.Rail
                TripPlannerTransportType.BUS -> MVRouteType.Bus
                TripPlannerTransportType.FERRY -> MVRouteType.Ferry
                TripPlannerTransportType.CABLE -> MVRouteType.Cable
                TripPlannerTransportType.GONDOLA -> MVRouteType.Gondola
                TripPlannerTransportType.FUNICULAR -> MVRouteType.Funicular
                else -> null
            }
        }
        fromLocation = origin.toProtocol()
        toLocation = destination.toProtocol()
    }

    /** A place with a stop id goes as that stop, any other as its coordinates. */
    private fun LocationDescriptor.toProtocol(): MVTripPlanLocation {
        val descriptor = MVLocationDescriptor(CurrencyConverter.toMVLatLon(location), if (id != null) MVLocationType.Stop else MVLocationType.LatLon)
        id?.let { descriptor.setId(it.id) }
        title?.let { descriptor.setCaption(it) }
        return MVTripPlanLocation().setLocation(descriptor)
    }
}

/** The trip plan request: its answer is a run of sectioned responses, one after another. */
class TripPlanRequest(requestContext: RequestContext) :
    RequestBase<TripPlanRequest, TripPlanResponse, MVTripPlanRequest>(requestContext, R.string.api_path_trip_plan, true, TripPlanResponse::class.java)

class TripPlanResponse :
    ThriftResponseParser<TripPlanRequest, TripPlanResponse, MVTripPlanSectionedResponse>(MVTripPlanSectionedResponse::class.java)
