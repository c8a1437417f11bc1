/*
 * Parses MVExternalPaymentV2Response, a Thrift union, into two public fields: at most one of them
 * is filled from the union's set member. Each parse overwrites both fields, leaving unset members
 * null. A second constructor presets paymentData without parsing. toString hides the contents.
 */
package payments;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps;
import com.tranzmate.cytadex.protocol.ticketingV2.MVExternalPaymentV2Response;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

public class ExternalPaymentV2ResponseParser extends ThriftResponseParser {
    public MVMissingPaymentRegistrationSteps missingPaymentSteps = null;
    public String paymentData = null;

    public ExternalPaymentV2ResponseParser() {
        super(MVExternalPaymentV2Response.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextBase, TBase tBase) throws IOException, BadResponseException, ServerException {
        MVExternalPaymentV2Response response = (MVExternalPaymentV2Response) tBase;
        MVMissingPaymentRegistrationSteps missingSteps = null;
        // missingSteps is read only when the union reports it set. If the set field is a different
        // member, a RuntimeException naming that member is thrown before any field is assigned.
        if (response.isSetMissingSteps()) {
            if (response.getSetField() == MVExternalPaymentV2Response._Fields.MISSING_STEPS) {
                missingSteps = (MVMissingPaymentRegistrationSteps) response.getFieldValue();
            } else {
                StringBuilder message = new StringBuilder("Cannot get field 'missingSteps' because union is currently set to ");
                MVExternalPaymentV2Response._Fields setField = response.getSetField();
                message.append(setField.getFieldName());
                throw new RuntimeException(message.toString());
            }
        }
        // Assigned even when unset, so a result left from an earlier parse is cleared to null.
        this.missingPaymentSteps = missingSteps;
        String data = null;
        // Same guarded read as missingSteps. A mismatch here throws after missingPaymentSteps has
        // already been updated.
        if (response.isSetPaymentData()) {
            if (response.getSetField() == MVExternalPaymentV2Response._Fields.PAYMENT_DATA) {
                data = (String) response.getFieldValue();
            } else {
                StringBuilder message = new StringBuilder("Cannot get field 'paymentData' because union is currently set to ");
                MVExternalPaymentV2Response._Fields setField = response.getSetField();
                message.append(setField.getFieldName());
                throw new RuntimeException(message.toString());
            }
        }
        this.paymentData = data;
    }

    @Override
    @NonNull
    public final String toString() {
        // Returns a fixed string, so printing the parser never includes paymentData or the missing
        // steps.
        return "Obfuscated";
    }

    /**
     * Presets paymentData directly. missingPaymentSteps stays null until onResponseParsed runs.
     */
    public ExternalPaymentV2ResponseParser(String paymentData) {
        super(MVExternalPaymentV2Response.class);
        this.paymentData = paymentData;
    }
}
