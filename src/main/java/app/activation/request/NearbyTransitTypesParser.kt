/*
 * Turns a nearby-transit-types Thrift response into three public fields that callers read after
 * parsing. Each server estimation becomes a MotQrCodeEstimation that holds a line prediction (line
 * group id, line id, confidence level), its QR codes and its source. The two optional fields are
 * written only when the response marks them as set, and the skip flag is copied every time.
 */
package app.activation.request

import app.request.RequestContextBase
import app.request.ThriftResponseParser
import com.cytadex.app.mot.model.MotQrCodeEstimation
import com.cytadex.app.mot.purchase.model.MotQrCodeLinePrediction
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.ptb.activations.MVPtbGetNearByTransitTypesResponse
import org.apache.thrift.TBase

class NearbyTransitTypesParser : ThriftResponseParser<NearbyTransitTypesRequest, NearbyTransitTypesParser, MVPtbGetNearByTransitTypesResponse>(MVPtbGetNearByTransitTypesResponse::class.java) {
    /**
     * Stays null when the response sets no reason.
     */
    var noResultReason: String? = null
    /**
     * Stays null when the response has no estimations, so null means "none sent", not an empty
     * list.
     */
    var estimations: ArrayList<MotQrCodeEstimation>? = null
    var shouldSkipScan: Boolean = false

    override fun onResponseWithEntities(request: NearbyTransitTypesRequest, response: MVPtbGetNearByTransitTypesResponse, metroEntityIndex: MetroEntityIndex) {
        request as NearbyTransitTypesRequest
        response as MVPtbGetNearByTransitTypesResponse

        response.also {
            // Both ids are wrapped in ServerId here, and the confidence level is passed on
            // unchanged.
            if (it.isSetEstimations()) estimations = it.estimations.map { mvPTBQrCodeEstimation ->
                MotQrCodeEstimation(
                    MotQrCodeLinePrediction(
                        ServerId(mvPTBQrCodeEstimation.estimatedLine.lineGroupId),
                        ServerId(mvPTBQrCodeEstimation.estimatedLine.lineId),
                        mvPTBQrCodeEstimation.estimatedLine.confidenceLevel
                    ),
                    mvPTBQrCodeEstimation.qrCodes,
                    mvPTBQrCodeEstimation.source
                )
            } as ArrayList<MotQrCodeEstimation>?
            if (it.isSetNoResultReason()) noResultReason = it.noResultReason
            // Assigned on every response, whether or not the server set it.
            shouldSkipScan = it.shouldSkipScan
        }
    }
}
