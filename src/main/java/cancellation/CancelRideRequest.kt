/*
 * Builds the cancel-ride request to the server. The subtype of the order id picks either a ride-id
 * or a subscription-id cancellation key, which is sent with the chosen cancel option id. An
 * optional fee is converted to the protocol currency type, and CancelRideResponseHandler parses
 * the reply.
 */
package cancellation

import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.app.tod.cancellation.TodRideId
import com.cytadex.app.tod.cancellation.TodSubscriptionId
import com.cytadex.request.RequestContext
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.tod.passenger.MVCancellationId
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodCancelRideRequest
import app.request.CurrencyConverter
import app.request.RequestBase

class CancelRideRequest(requestContext: RequestContext, todOrderId: TodOrderId, amount: CurrencyAmount?, cancelOptionId: String) : RequestBase<CancelRideRequest, CancelRideResponseHandler, MVTodCancelRideRequest>
(requestContext, R.string.api_path_tod_cancel_ride_request, true, CancelRideResponseHandler::class.java) {

    val orderId: TodOrderId = todOrderId

    init {
        val request = when (orderId) {
            is TodRideId -> {
                MVTodCancelRideRequest(MVCancellationId.fromRideId(orderId.rawRideId), cancelOptionId)
            }
            is TodSubscriptionId -> {
                MVTodCancelRideRequest(MVCancellationId.fromSubscriptionId(orderId.rawSubscriptionId), cancelOptionId)
            }
        }

        // The fee is attached only when one is given; null leaves the field unset.
        if (amount != null) {
            request.cancellationFee = CurrencyConverter.toMVCurrencyAmount(amount)
        }
        requestBody = request
    }
}
