/*
 * Parser registered with MVAddExternalPaymentResponse. Its only work is copying that response's
 * paymentData into a public field for the caller to read afterwards.
 */
package payments;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.ticketingV2.MVAddExternalPaymentResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

/**
 * Holds the paymentData string from an MVAddExternalPaymentResponse; the field stays null until
 * onResponseParsed runs.
 */
public class AddExternalPaymentResponseParser extends ThriftResponseParser {
    public String paymentData;

    public AddExternalPaymentResponseParser() {
        super(MVAddExternalPaymentResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextBase, TBase tBase) throws IOException, BadResponseException, ServerException {
        // The cast assumes tBase is the class given to the super constructor; any other TBase type
        // fails with ClassCastException.
        this.paymentData = ((MVAddExternalPaymentResponse) tBase).paymentData;
    }
}
