/*
 * Turns a micro-mobility action response into the deep link the app should follow and an optional
 * toast message. The constructor binds the parser to MVMicroMobilityActionResponse. handleResponse
 * receives the decoded Thrift body and casts it back to that type. When a result union is present,
 * its link is decoded and wrapped in an ErrorAction. Both public fields are overwritten on every
 * call, so read them only after the response has been handled.
 */
package app.dispatch3;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.commons.utils.AppDeepLink;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityActionResponse;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityActionResult;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityActionResultDeepLink;

import actions.ErrorAction;
import app.request.CurrencyConverter;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.thrift.TBase;

public class MicroMobilityActionParser extends ThriftResponseParser {
    /**
     * Stays null when the response has no result or its link fails to decode.
     */
    public ErrorAction actionResult;
    public String toast;

    public MicroMobilityActionParser() {
        super(MVMicroMobilityActionResponse.class);
    }

    @Override
    public final void handleResponse(@NonNull RequestContextBase request, @NonNull HttpURLConnection connection, @NonNull TBase response) throws IOException, BadResponseException, ServerException {
        MVMicroMobilityActionResponse actionResponse = (MVMicroMobilityActionResponse) response;
        ErrorAction link = null;
        if (actionResponse.isSetResult()) {
            MVMicroMobilityActionResult result = actionResponse.result;
            // A result union with no member set is treated as a malformed response, not as an
            // empty one.
            if (!result.isSet()) {
                throw new BadResponseException("No unlock action exist");
            }
            // Only the deep-link member is handled; any other member ends parsing with an
            // IllegalArgumentException that names the field.
            if (result.getSetField() != MVMicroMobilityActionResult._Fields.DEEP_LINK) {
                MVMicroMobilityActionResult._Fields setField = result.getSetField();
                switch (setField) {
                    case DEEP_LINK:
                        throw new RuntimeException("Cannot get field 'deepLink' because union is currently set to deepLink");
                    default:
                        throw new IllegalArgumentException("Unknown field id " + setField);
                }
            }
            MVMicroMobilityActionResultDeepLink deepLinkObj = (MVMicroMobilityActionResultDeepLink) result.getFieldValue();
            AppDeepLink maybeDeepLink = CurrencyConverter.decodeDeepLink(deepLinkObj.link);
            // A link that does not decode leaves actionResult null instead of failing the parse.
            if (maybeDeepLink != null) {
                link = new ErrorAction(maybeDeepLink);
            }
        }

        actionResult = link;
        // Copied whether or not a result was present.
        toast = actionResponse.toast;
    }
}
