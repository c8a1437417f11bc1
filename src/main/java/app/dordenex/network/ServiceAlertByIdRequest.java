/*
 * Binds ServiceAlertByIdParser to the request base; every path, auth and parser choice comes from
 * the caller.
 */
package app.dordenex.network;

import com.cytadex.request.RequestContext;

import app.request.RequestContextBase;

public final class ServiceAlertByIdRequest extends RequestContextBase<ServiceAlertByIdRequest, ServiceAlertByIdParser> {
    public ServiceAlertByIdRequest(RequestContext requestContext, int serverPathId, int apiPathId, boolean needAppAuth, Class parserClass) {
        super(requestContext, serverPathId, apiPathId, needAppAuth, parserClass);
    }
}
