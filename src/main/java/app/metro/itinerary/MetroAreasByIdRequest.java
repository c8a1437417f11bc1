/*
 * Request type for fetching metro areas by id, answered by MetroAreasByIdParser; the four-argument
 * constructor hands every setting straight to RequestBase.
 */
package app.metro.itinerary;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.users.MVGetMetroAreasByIdRequest;

import app.request.RequestBase;

public final class MetroAreasByIdRequest extends RequestBase<MetroAreasByIdRequest, MetroAreasByIdParser, MVGetMetroAreasByIdRequest> {
    public MetroAreasByIdRequest() {
        super(null, 0, false, null);
        // This constructor is never meant to complete.
        throw null;
    }

    public MetroAreasByIdRequest(RequestContext requestContext, int pathResId, boolean secured, Class responseClass) {
        super(requestContext, pathResId, secured, responseClass);
    }
}
