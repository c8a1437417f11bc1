/*
 * Parses the station-info response for the entrance flow into one MotEntranceActivationStep. The
 * response carries either a stop selection or a confirmation. extractIdsCollection reports the
 * stop ids that this step needs from the server response, and onResponseWithEntities then builds
 * the step from metroEntityIndex. Both methods check stop selection first and confirmation second.
 */
package app.activation.request

import app.request.RequestContextBase
import app.request.ThriftResponseParser
import android.os.Parcelable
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

class StationEntranceParser : ThriftResponseParser<StationInfoRequest, StationEntranceParser, MVPTBGetStationInfoResponse>(MVPTBGetStationInfoResponse::class.java) {

    /**
     * Null until onResponseWithEntities succeeds, then holds a stop-selection step or a
     * confirmation step.
     */
    var entranceStep: MotEntranceActivationStep? = null

    /**
     * The ids returned here must cover every stop that onResponseWithEntities decodes from
     * metroEntityIndex. The checks run in the same order as there.
     */
    override fun extractIdsCollection(request: StationInfoRequest, connection: HttpURLConnection,
                               response: MVPTBGetStationInfoResponse): MetroEntityIds? {
        request as StationInfoRequest
        response as MVPTBGetStationInfoResponse

        // If both steps are set, stop selection wins here and in onResponseWithEntities, so the
        // ids and the decoded step agree.
        val step = response.getStation
        if (step.isSetStopSelection()) return MetroEntityIds.Builder().also { builder ->
            builder.addStopIds(step.getStopSelection().stopIds)
        }.build()
        // A confirmation names a single stop, so one id is added instead of a list.
        if (step.isSetConfirmation()) return MetroEntityIds.Builder().also { builder ->
            builder.addStopId(step.getConfirmation().stopId)
        }.build()
        // Neither step is set here, so onResponseWithEntities will throw BadResponseException.
        return null
    }

    override fun onResponseWithEntities(request: StationInfoRequest, response: MVPTBGetStationInfoResponse, metroEntityIndex: MetroEntityIndex) {
        request as StationInfoRequest
        response as MVPTBGetStationInfoResponse

        response.also {
            val step = it.getStation
            entranceStep = when {
                // Stations are sorted in place after the step is built, in ascending order of
                // serverId.id. Every element must be a TransitStop, or the cast in the comparator
                // throws ClassCastException.
                step.isSetStopSelection() -> MotActivationUtils.buildStopSelectionStep(step.getStopSelection(), metroEntityIndex, true).apply {
                    Collections.sort(stations, Comparator.comparing { stop: Parcelable -> (stop as TransitStop).serverId.id })
                }
                // Passes false, true where StationInfoParser passes true, false for the same step
                // kind. Keep each flow's flags as they are.
                step.isSetConfirmation() -> MotActivationUtils.buildConfirmationStep(step.getConfirmation(), metroEntityIndex, false, true)
                else -> throw BadResponseException("No mot entrance activation step exist")
            }
        }
    }
}
