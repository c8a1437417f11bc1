/*
 * Request for web instructions, with an MVGetWebInstructionsRequest body. The caller supplies the
 * server, API, auth flag and response class, and executors can run it as a Callable.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVGetWebInstructionsRequest;

import java.util.concurrent.Callable;

public final class WebInstructionsRequest extends RequestBase<WebInstructionsRequest, WebInstructionsResponse, MVGetWebInstructionsRequest> implements Callable<WebInstructionsResponse> {

    public WebInstructionsRequest(RequestContext requestContext, int server, int api, boolean auth, Class<WebInstructionsResponse> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }

    @Override
    public WebInstructionsResponse call() throws Exception {
        return execute();
    }
}
