/*
 * Handles the reply to a cancel-ride request. After base parsing, a successful result notifies the
 * rides provider with the cancel-ride action. A failed result notifies nothing.
 */
package cancellation

import com.cytadex.app.tod.TodRidesProvider
import com.cytadex.commons.request.RequestResults
import com.cytadex.commons.request.ServerException
import app.request.ResponseParser
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection

class CancelRideResponseHandler : ResponseParser<CancelRideRequest, CancelRideResponseHandler>() {

    @Throws(ServerException::class, IOException::class)
    override fun parseResponse(request: CancelRideRequest, connection: HttpURLConnection, `in`: BufferedInputStream) {
        super.parseResponse(request, connection, `in`)

        // The notification is sent only on success, so listeners for the action are not told about
        // failed cancellations.
        if (RequestResults.isSuccess(request.result)) {
            TodRidesProvider.notifyAction(request.androidContext, "com.cytadex.tod_rides_provider.action.cancel_ride")
        }
    }
}
