package subscriptions

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsSubscribeRequest
import tripnotification.SubscribeParams

/** Asks the server for the user's arrival notifications of the first line of [params] at its stop. */
class SubscribeRequest(requestContext: RequestContext, val params: SubscribeParams) :
    RequestBase<SubscribeRequest, SubscribeResponse, MVArrivalsSubscribeRequest>(
        requestContext, R.string.api_path_trip_notification_subscribe, true, SubscribeResponse::class.java
    ) {
    init {
        requestBody = MVArrivalsSubscribeRequest().setLineId(params.lineIds.first().value).setStopId(params.stopId.value)
            .setReplace(params.replace).also { body -> params.fromTime?.let { body.setFromTime(it) } }
    }
}
