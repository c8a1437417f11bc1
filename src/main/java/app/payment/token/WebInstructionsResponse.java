/*
 * Parses the web instructions reply. It requires a non-empty URL, maps the return URLs to a
 * WebInstruction and builds the token parameters to send with the URL. Parameters are filled only
 * when the server asked for device or account tokens.
 */
package app.payment.token;

import android.util.ArrayMap;

import app.registration.UrlInstructionParams;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import app.settings.SecurityHeaders;
import com.cytadex.commons.utils.StringUtils2;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.tranzmate.cytadex.protocol.payments.MVGetWebInstructionsResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.apache.thrift.TBase;

public class WebInstructionsResponse extends ThriftResponseParser {

    public WebInstruction instruction;
    public String url;
    public Map<String, String> tokenParams;

    public WebInstructionsResponse() {
        super(MVGetWebInstructionsResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        WebInstructionsRequest request = (WebInstructionsRequest) requestContext;
        MVGetWebInstructionsResponse r = (MVGetWebInstructionsResponse) response;
        url = r.url;
        // A null or empty URL rejects the whole reply with BadResponseException before any other
        // field is set.
        if (StringUtils2.isEmpty(url)) {
            throw new BadResponseException("Missing url: " + url);
        }
        instruction = PaymentMethodMapper.toWebInstruction(r.returnUrls);
        UrlInstructionParams v = r.isSetUrlInstructions() ? new UrlInstructionParams(r.urlInstructions.includeDeviceToken, r.urlInstructions.includeAccountToken) : null;
        Map<String, String> params;
        // When URL instructions are present, security headers are added into a two-slot ArrayMap
        // according to the two include flags. Otherwise the parameters are an immutable empty map,
        // so callers must not add to it.
        if (v != null) {
            params = new ArrayMap<>(2);
            SecurityHeaders.addSecurityHeaders(request.androidContext, params, v);
        } else {
            params = Collections.emptyMap();
        }
        tokenParams = params;
    }
}
