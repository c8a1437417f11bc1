package subscriptions

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalsSubscribeResponse

/** The server's answer to a [SubscribeRequest]: when the notification starts and when it ends. */
class SubscribeResponse :
    ThriftResponseParser<SubscribeRequest, SubscribeResponse, MVArrivalsSubscribeResponse>(MVArrivalsSubscribeResponse::class.java) {

    var activationTime = 0L
    var expirationTime = 0L

    override fun onResponseParsed(request: SubscribeRequest, newResponse: MVArrivalsSubscribeResponse) {
        activationTime = newResponse.activationTime
        expirationTime = newResponse.expirationTime
    }
}
