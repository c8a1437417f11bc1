/*
 * Parses the trip station-info response into one MotEntranceActivationStep, with three possible
 * kinds checked in a fixed order: stop selection, then destination selection, then confirmation.
 * extractIdsCollection uses that same order to report the stop ids needed from metroEntityIndex.
 * Origin stations are built with the flag true and sorted by id. Destination stations use the same
 * builder with false and are sorted by name. A response with none of the three steps yields null
 * ids and then a BadResponseException.
 */
package app.activation.request

import android.os.Parcelable
import app.request.RequestContextBase
import app.request.ThriftResponseParser
import com.cytadex.app.mot.model.MotEntranceActivationStep
import com.cytadex.commons.request.BadResponseException
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoResponse
import java.net.HttpURLConnection
import java.util.Collections
import java.util.Comparator
import org.apache.thrift.TBase

class StationInfoParser : ThriftResponseParser<TripStationInfoRequest, StationInfoParser, MVPTBGetStationInfoResponse>(MVPTBGetStationInfoResponse::class.java) {

    /**
     * Null until parsing succeeds, then holds one of the three step kinds.
     */
    var entranceStep: MotEntranceActivationStep? = null

    override fun extractIdsCollection(request: TripStationInfoRequest, connection: HttpURLConnection,
                               response: MVPTBGetStationInfoResponse): MetroEntityIds? {
        request as TripStationInfoRequest
        response as MVPTBGetStationInfoResponse

        // When several steps are set, the first match in this order decides which ids are
        // returned.
        val step = response.getStation
        if (step.isSetStopSelection()) return MetroEntityIds.Builder().also { builder ->
            builder.addStopIds(step.getStopSelection().stopIds)
        }.build()
        // Destination selection comes after stop selection and before confirmation. Keep this
        // order matching onResponseWithEntities so the ids agree with the decoded step.
        if (step.isSetDestinationSelection()) return MetroEntityIds.Builder().also { builder ->
            builder.addStopIds(step.getDestinationSelection().stopIds)
        }.build()
        // A confirmation carries a single stopId, so it is added on its own.
        if (step.isSetConfirmation()) return MetroEntityIds.Builder().also { builder ->
            builder.addStopId(step.getConfirmation().stopId)
        }.build()
        // No known step is set, so onResponseWithEntities will throw BadResponseException.
        return null
    }

    override fun onResponseWithEntities(request: TripStationInfoRequest, response: MVPTBGetStationInfoResponse, metroEntityIndex: MetroEntityIndex) {
        request as TripStationInfoRequest
        response as MVPTBGetStationInfoResponse

        response.also {
            val step = it.getStation
            entranceStep = when {
                // Origin stop selection: stations sorted in place by ascending serverId.id. Any
                // non-TransitStop element makes the cast throw.
                step.isSetStopSelection() -> MotActivationUtils.buildStopSelectionStep(step.getStopSelection(), metroEntityIndex, true).apply {
                    Collections.sort(stations, Comparator.comparing { stop: Parcelable -> (stop as TransitStop).serverId.id })
                }
                // The destination payload goes through the same stop-selection builder, but its
                // third argument is false where origin selection passes true.
                step.isSetDestinationSelection() -> MotActivationUtils.buildStopSelectionStep(step.getDestinationSelection(), metroEntityIndex, false).apply {
                    // Destination stations are sorted by name, origin stations by id.
                    Collections.sort(stations, Comparator.comparing { stop: Parcelable -> (stop as TransitStop).name })
                }
                // Passes true, false, the reverse of StationEntranceParser's confirmation call.
                step.isSetConfirmation() -> MotActivationUtils.buildConfirmationStep(step.getConfirmation(), metroEntityIndex, true, false)
                else -> throw BadResponseException("No mot entrance activation step exist")
            }
        }
    }
}
