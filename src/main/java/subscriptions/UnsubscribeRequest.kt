package subscriptions

import app.request.RequestBase
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsUnsubscribeRequest

/** Asks the server to stop the user's arrival notifications of the line [lineId] at the stop [stopId]. */
class UnsubscribeRequest(requestContext: RequestContext, val lineId: ServerId, val stopId: ServerId) :
    RequestBase<UnsubscribeRequest, UnsubscribeResponse, MVArrivalsUnsubscribeRequest>(
        requestContext, R.string.api_path_trip_notification_unsubscribe, true, UnsubscribeResponse::class.java
    ) {
    init {
        requestBody = MVArrivalsUnsubscribeRequest().setLineId(lineId.value).setStopId(stopId.value)
    }
}
