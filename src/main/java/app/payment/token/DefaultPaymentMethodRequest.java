/*
 * Request whose server path, API path, auth flag and response class all come from the caller. Its
 * body type is MVDefaultPaymentMethodRequest and its reply is parsed into
 * DefaultPaymentMethodEndpoint.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVDefaultPaymentMethodRequest;

public final class DefaultPaymentMethodRequest extends RequestBase<DefaultPaymentMethodRequest, DefaultPaymentMethodEndpoint, MVDefaultPaymentMethodRequest> {

    public DefaultPaymentMethodRequest(RequestContext requestContext, int server, int api, boolean auth, Class<DefaultPaymentMethodEndpoint> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }
}
