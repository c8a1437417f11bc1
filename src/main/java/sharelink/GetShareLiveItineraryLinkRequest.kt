package sharelink

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.navigationtracking.MVGetShareLiveItineraryLinkRequest

/** Asks the server for the link that shares a live itinerary (the navigation of the body's GUID). */
class GetShareLiveItineraryLinkRequest(
    requestContext: RequestContext,
    apiPathResId: Int,
    needAppAuth: Boolean,
    responseClass: Class<GetShareLiveItineraryLinkResponse>,
) : RequestBase<GetShareLiveItineraryLinkRequest, GetShareLiveItineraryLinkResponse, MVGetShareLiveItineraryLinkRequest>(
    requestContext, apiPathResId, needAppAuth, responseClass
)
