/*
 * Declares a request type that binds DordeNexByIdParser and the by-id Thrift request to the shared
 * request base; the five-argument constructor passes every setting straight through.
 */
package app.dordenex.network;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetDordeNexByIdRequest;

import app.request.RequestBase;

public final class DordeNexByIdRequest extends RequestBase<DordeNexByIdRequest, DordeNexByIdParser, MVGetDordeNexByIdRequest> {
    public DordeNexByIdRequest() {
        super(null, 0, false, null);
        throw null;
    }

    public DordeNexByIdRequest(RequestContext requestContext, int serverPathId, int apiPathId, boolean needAppAuth, Class parserClass) {
        super(requestContext, serverPathId, apiPathId, needAppAuth, parserClass);
    }
}
