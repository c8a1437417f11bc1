/*
 * Turns TripPlanRequestParams into the protocol request, posts it to the trip plan endpoint, and
 * decodes the binary answer as a run of sectioned responses. The request body is serialized with
 * the compact protocol. The whole response is read into memory, then responses are decoded one
 * after another until no bytes remain, each emitted as soon as it is read. The flow is cold, so
 * each collection sends a new request.
 */
package com.cytadex.data.tripplan.full.remote

import app.request.CurrencyConverter
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLocation
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanPref
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanTransportOptionPref
import config.AppConfiguration
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.apache.thrift.transport.TMemoryInputTransport

/**
 * Sends a trip plan search to the app server. The answer is a run of sectioned responses in the
 * compact protocol (the sections, then itineraries, updates and banners), emitted in their order.
 */
class FullTripPlanRemoteDataSource(
    private val appConfiguration: AppConfiguration,
    private val client: HttpClient,
) {

    fun fetchTripPlanResponses(params: TripPlanRequestParams): Flow<MVTripPlanSectionedResponse> = flow {
        val response = client.post(API_PATH) {
            header(HttpHeaders.Accept, "application/octet")
            setBody(TSerializer(TCompactProtocol.Factory()).serialize(params.toProtocol()))
        }
        // The body is read in full before decoding begins, so the first emission waits for the
        // whole answer to arrive.
        val transport = TMemoryInputTransport(response.readRawBytes())
        val protocol = TCompactProtocol(transport)
        // Decoding stops when the buffer is empty. A body that ends partway through a record makes
        // read throw, and the flow ends with that error.
        while (transport.bytesRemainingInBuffer > 0) {
            emit(MVTripPlanSectionedResponse().apply { read(protocol) })
        }
    }

    private companion object {
        const val API_PATH = "V4/TripPlan"
    }
}

/** The protocol form of a trip plan search; the trip planner and the itinerary suggestion both send it. */
fun TripPlanRequestParams.toProtocol(): MVTripPlanRequest = MVTripPlanRequest().apply {
    currentTimeSelected = time.isNow
    setCurrentTimeSelectedIsSet(true)
    // The when is exhaustive, so a new time type needs a case here.
    timeType = when (time.type) {
        TripPlanTime.Type.DEPART -> MVTimeType.Departure
        TripPlanTime.Type.ARRIVE -> MVTimeType.Arrival
        TripPlanTime.Type.LAST -> MVTimeType.Last
    }
    timeUtc = time.timeMillis
    setTimeUtcIsSet(true)
    tripPlanPref = when (routeType) {
        TripPlanRouteType.FASTEST -> MVTripPlanPref.Fastest
        TripPlanRouteType.LEAST_WALKING -> MVTripPlanPref.LeastWalking
        TripPlanRouteType.LEAST_TRANSFERS -> MVTripPlanPref.LeastTransfers
    }
    // Transit modes go as route types, the others as transport options.
    routeTypes = this@toProtocol.transportTypes.mapNotNull {
        when (it) {
            TripPlanTransportType.TRAM -> MVRouteType.Tram
            TripPlanTransportType.TRAIN -> MVRouteType.Rail
            TripPlanTransportType.SUBWAY -> MVRouteType.Subway
            TripPlanTransportType.BUS -> MVRouteType.Bus
            TripPlanTransportType.FERRY -> MVRouteType.Ferry
            TripPlanTransportType.CABLE -> MVRouteType.Cable
            TripPlanTransportType.GONDOLA -> MVRouteType.Gondola
            TripPlanTransportType.FUNICULAR -> MVRouteType.Funicular
            else -> null
        }
    }
    // Transit modes map to null here and drop out, as the other options do in routeTypes, so each
    // type lands in at most one list. For example, {BUS, BICYCLE} gives routeTypes [Bus] and
    // transportTypes [BICYCLE].
    transportTypes = this@toProtocol.transportTypes.mapNotNull {
        when (it) {
            TripPlanTransportType.BICYCLE -> MVTripPlanTransportOptionPref.BICYCLE
            TripPlanTransportType.SCOOTER -> MVTripPlanTransportOptionPref.SCOOTER
            TripPlanTransportType.MOPED -> MVTripPlanTransportOptionPref.MOPED
            TripPlanTransportType.CAR -> MVTripPlanTransportOptionPref.CAR
            TripPlanTransportType.PERSONAL_CAR -> MVTripPlanTransportOptionPref.PERSONAL_CAR
            else -> null
        }
    }
    // Intermediate steps in locations are not sent. Only the origin and destination go in the
    // request.
    fromLocation = locations.origin.toProtocol()
    toLocation = locations.destination.toProtocol()
}

/** A location with a metro entity goes as that stop, any other as its coordinates. */
private fun TripPlanLocation.toProtocol(): MVTripPlanLocation {
    // Only an entity id that parses as an Int makes a stop. For example, "123" gives a stop with
    // id 123, while "abc" or no entity gives a plain coordinate location. Coordinates are sent in
    // both cases.
    val stopId = metroEntityId?.id?.toIntOrNull()
    val descriptor = MVLocationDescriptor(
        CurrencyConverter.toMVLatLon(latLon),
        if (stopId != null) MVLocationType.Stop else MVLocationType.LatLon
    )
    // The id and caption are set only when present and are otherwise left unset in the descriptor.
    stopId?.let { descriptor.setId(it) }
    name?.let { descriptor.setCaption(it) }
    return MVTripPlanLocation().setLocation(descriptor)
}
