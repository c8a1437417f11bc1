/*
 * Builds the server request for line arrivals: the constructor sets the API path, names
 * LineDetailResponse as the type that parses the answer, and fills the body from the ids and the
 * builder.
 */
package linedetail

import app.base.MetroContext
import app.request.RequestBase
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivalsRequest
import config.AppConfiguration

/** Asks the server for the lines [lineIds] at the stops [stopIds], with their arrivals as [builder] says. */
class LineDetailRequest(
    context: RequestContext,
    val metroContext: MetroContext,
    val appConfiguration: AppConfiguration,
    val lineIds: ArrayList<ServerId>,
    val stopIds: ArrayList<ServerId>,
    val builder: LineDetailRequestBuilder,
) : RequestBase<LineDetailRequest, LineDetailResponse, MVLineArrivalsRequest>(
    context, R.string.api_path_line_arrivals, true, LineDetailResponse::class.java
) {
    /**
     * Ids are sent as their raw values in list order; the builder is read only here, so changing
     * includeArrivals later leaves this request as it is.
     */
    init {
        requestBody = MVLineArrivalsRequest()
            .setLineIds(lineIds.map { it.value })
            .setStopIds(stopIds.map { it.value })
            .setIncludeArrivals(builder.includeArrivals)
    }
}
