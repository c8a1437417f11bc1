/*
 * Builds the request that asks the server for an order's cancellation fee and dialog content;
 * GetCancelFeeResponse parses the reply.
 */
package cancellation

import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.app.tod.cancellation.TodRideId
import com.cytadex.app.tod.cancellation.TodSubscriptionId
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.tod.passenger.MVCancellationId
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetCancelFeeRequest
import app.request.RequestBase

class GetCancelFeeRequest(requestContext: RequestContext, todOrderId: TodOrderId) : RequestBase<GetCancelFeeRequest, GetCancelFeeResponse, MVTodGetCancelFeeRequest>
(requestContext, R.string.api_path_tod_get_cancel_fee_request, true, GetCancelFeeResponse::class.java) {

    val orderId: TodOrderId = todOrderId

    init {
        // The subtype of the order id picks the key: ride ids go through fromRideId and
        // subscription ids through fromSubscriptionId. Unlike the cancel request, no option id is
        // sent.
        requestBody = when (orderId) {
            is TodRideId -> {
                MVTodGetCancelFeeRequest(MVCancellationId.fromRideId(orderId.rawRideId))
            }
            is TodSubscriptionId -> {
                MVTodGetCancelFeeRequest(MVCancellationId.fromSubscriptionId(orderId.rawSubscriptionId))
            }
        }
    }
}
