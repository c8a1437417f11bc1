package itineraries

import app.base.MetroContext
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
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse
import com.cytadex.app.tripplanner.TripPlanTimeMapper
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.full.remote.toProtocol
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.feature.tripplan.model.TripPlanItineraryFlow
import com.cytadex.tripplanner.TripPlannerAlgorithmType
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerRouteType
import config.AppConfiguration
import java.io.IOException

/**
 * Searches one itinerary between two places: a trip plan request for [time] with the [routeType]
 * and [transitTypes] chosen, whose first itinerary is decoded with the metro entities it names.
 * The request is the trip planner's own; it has no field for the app configuration, the
 * intermediate route, the favourite route ids or the algorithm, which the task holds but does not send.
 */
class ItineraryLoadTask(
    private val requestContext: RequestContext,
    private val metroContext: MetroContext,
    private val appConfiguration: AppConfiguration,
    private val time: TripPlannerTime,
    private val routeType: TripPlannerRouteType,
    private val transitTypes: List<TripPlannerTransportTypeInfo>,
    private val origin: LocationDescriptor,
    private val destination: LocationDescriptor,
    private val intermediateRoute: TripPlannerRouteSequence?,
    private val favoriteRouteIds: List<String?>?,
    private val algorithmType: TripPlannerAlgorithmType,
) {

    class Result(val itinerary: Itinerary)

    /** Blocks on the server; throws when the request fails or the plan holds no itinerary. */
    @Throws(IOException::class, ServerException::class)
    fun execute(): Result {
        val request = TripPlanRequest(requestContext).apply { requestBody = toParams().toProtocol() }
        val itinerary = request.sendAndReadMultiResponse()
            .mapNotNull { it.response }
            .firstOrNull { it.isSetItinerary }?.itinerary
            ?: throw ServerException("No itinerary from ${origin.key} to ${destination.key}")
        val ids = MetroEntityIds.Builder().also { ItineraryUtils.addItineraryIds(it, itinerary) }.build()
        val index = if (ids == null || ids.idsByType.isEmpty()) MetroEntityIndex.EMPTY
        else MetroEntitiesLoader2.fetch(requestContext, "ItineraryLoadTask", metroContext.metroInfo, ids, true)
        return Result(ItineraryProtocol.convertItinerary(itinerary, index))
    }

    /** The trip planner's search for the same route, which maps it to the protocol. */
    private fun toParams(): TripPlanRequestParams {
        val metroId = metroContext.metroInfo.metroId
        return TripPlanRequestParams(
            TripPlanRequestParams.Locations(
                TripPlanItineraryFlow.toModelLocation(TripPlanTimeMapper.toTripPlanParamLocation(origin, metroId)),
                TripPlanItineraryFlow.toModelLocation(TripPlanTimeMapper.toTripPlanParamLocation(destination, metroId)),
                emptyList(),
            ),
            // A negative time is "now" (or, for LAST, no time).
            TripPlanTime(time.time.takeIf { it >= 0 }?.let(::UtcTime), TripPlanTime.Type.valueOf(time.type.name), false),
            TripPlanRouteType.valueOf(routeType.name),
            transitTypes.mapTo(LinkedHashSet()) { TripPlanTransportType.valueOf(it.transportType.name) },
            null,
        )
    }
}

/** The trip plan request: its answer is a run of sectioned responses, one after another. */
class TripPlanRequest(requestContext: RequestContext) :
    RequestBase<TripPlanRequest, TripPlanResponse, MVTripPlanRequest>(requestContext, R.string.api_path_trip_plan, true, TripPlanResponse::class.java)

class TripPlanResponse :
    ThriftResponseParser<TripPlanRequest, TripPlanResponse, MVTripPlanSectionedResponse>(MVTripPlanSectionedResponse::class.java)
