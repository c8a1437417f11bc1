package app.payment.web;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeClientSessionRequest;

import app.request.RequestBase;

/** Requests {@link TokenizeClientSessionResponseParser} using the given {@link RequestContext}. */
public final class TokenizeClientSessionRequest extends RequestBase<
        TokenizeClientSessionRequest,
        TokenizeClientSessionResponseParser,
        MVTokenizeClientSessionRequest> {

    /**
     * Creates a new instance of TokenizeClientSessionRequest, using the given context and
     * parameters.
     *
     * @param requestContext the {@link RequestContext} to be used for this request.
     * @param serverPathResId the server path resource id.
     * @param apiPathResId the api path resource id.
     * @param isSecuredRequest whether the request is secured.
     * @param responseClass the {@link Class} of response parser.
     */
    public TokenizeClientSessionRequest(
            @NonNull RequestContext requestContext,
            @StringRes int serverPathResId,
            @StringRes int apiPathResId,
            boolean isSecuredRequest,
            @NonNull Class responseClass) {
        // Every parameter is passed to RequestBase unchanged. Unlike
        // TokenizeExternalPaymentMethodRequest, this constructor sets no requestBody.
        super(
                requestContext,
                serverPathResId,
                apiPathResId,
                isSecuredRequest,
                responseClass);
    }
}
