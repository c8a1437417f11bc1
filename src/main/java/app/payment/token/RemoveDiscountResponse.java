/*
 * Parses the remove-discount reply. It expects MVPaymentRemoveDiscountResponse and maps its
 * payment summary through PaymentMethodMapper into the public field read by
 * RemoveDiscountRequest.call.
 */
package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.confirmation.summary.PaymentSummaryInfo;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRemoveDiscountResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

public class RemoveDiscountResponse extends ThriftResponseParser {

    public PaymentSummaryInfo paymentSummary;

    public RemoveDiscountResponse() {
        super(MVPaymentRemoveDiscountResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        RemoveDiscountRequest request = (RemoveDiscountRequest) requestContext;
        MVPaymentRemoveDiscountResponse r = (MVPaymentRemoveDiscountResponse) response;
        // The mapper is called unconditionally, with no isSet check, unlike the optional fields in
        // sibling responses.
        paymentSummary = PaymentMethodMapper.toPaymentSummaryInfo(r.paymentSummary);
    }
}
