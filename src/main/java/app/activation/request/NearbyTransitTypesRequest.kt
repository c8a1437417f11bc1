/*
 * Declares the request type that pairs NearbyTransitTypesParser with the
 * MVPtbGetNearByTransitTypesRequest body.
 */
package app.activation.request

import androidx.annotation.StringRes
import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.ptb.activations.MVPtbGetNearByTransitTypesRequest

/**
 * The server path, API path, https flag and parser class all come from the caller and go straight
 * to RequestBase, and this class sets no body itself.
 */
class NearbyTransitTypesRequest(context: RequestContext,
                                @StringRes serverPathRes: Int,
                                @StringRes apiPathRes: Int,
                                https: Boolean,
                                responseClass: Class<NearbyTransitTypesParser>) :
    RequestBase<NearbyTransitTypesRequest, NearbyTransitTypesParser, MVPtbGetNearByTransitTypesRequest>(context, serverPathRes, apiPathRes,
        https, responseClass)
