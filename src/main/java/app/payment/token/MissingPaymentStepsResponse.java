/*
 * Parses the missing registration steps reply. The expected type is
 * MVMissingPaymentRegistrationStepsResponse, and the steps are mapped through PaymentMethodMapper
 * into the public instructions field.
 */
package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationStepsResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

public class MissingPaymentStepsResponse extends ThriftResponseParser {

    public PaymentRegistrationInstructions instructions;

    public MissingPaymentStepsResponse() {
        super(MVMissingPaymentRegistrationStepsResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        // The cast requires the request context to be a MissingPaymentStepsRequest.
        MissingPaymentStepsRequest request = (MissingPaymentStepsRequest) requestContext;
        final MVMissingPaymentRegistrationStepsResponse r = (MVMissingPaymentRegistrationStepsResponse) response;
        // Stays null when the server set no missing steps, so null means nothing was reported.
        instructions = r.isSetMissingSteps() ? PaymentMethodMapper.toPaymentRegistrationInstructions(r.missingSteps) : null;
    }
}
