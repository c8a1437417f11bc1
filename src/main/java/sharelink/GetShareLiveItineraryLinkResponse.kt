package sharelink

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.navigationtracking.MVGetShareLiveItineraryLinkResponse

/** The server's answer to a [GetShareLiveItineraryLinkRequest]: the link that shares the live itinerary. */
class GetShareLiveItineraryLinkResponse :
    ThriftResponseParser<GetShareLiveItineraryLinkRequest, GetShareLiveItineraryLinkResponse, MVGetShareLiveItineraryLinkResponse>(
        MVGetShareLiveItineraryLinkResponse::class.java
    ) {

    var link = ""

    override fun onResponseParsed(request: GetShareLiveItineraryLinkRequest, newResponse: MVGetShareLiveItineraryLinkResponse) {
        link = newResponse.link
    }
}
