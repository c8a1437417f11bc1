/*
 * Parses the reply to a Bit consent status request. The base parser is told to expect an
 * MVPTBGetBitConsentStatusResponse, and onResponseParsed copies the connected flag and any missing
 * registration steps into public fields for the caller to read.
 */
package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.tranzmate.cytadex.protocol.payments.MVPTBGetBitConsentStatusResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

public class BitConsentStatusResponse extends ThriftResponseParser {

    public boolean connected;

    public PaymentRegistrationInstructions instructions;

    public BitConsentStatusResponse() {
        super(MVPTBGetBitConsentStatusResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        final MVPTBGetBitConsentStatusResponse r = (MVPTBGetBitConsentStatusResponse) response;
        connected = r.isConnected;
        // Instructions stay null when the server sent no missing steps, so readers must null-check
        // them before showing registration steps.
        instructions = r.isSetMissingSteps() ? PaymentMethodMapper.toPaymentRegistrationInstructions(r.missingSteps) : null;
    }
}
