/*
 * Parses the server's reply to an add-payment-method request. The superclass is given the protocol
 * response class, and handleResponse receives the decoded reply. It maps the reply's
 * paymentMethodInfo into the app's PaymentMethod model and stores it in a public field for the
 * caller to read.
 */
package app.payment.request;

import app.payment.token.PaymentMethodMapper;
import app.payment.token.PaymentRegistrationResponse;
import app.request.RequestContextBase;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.tranzmate.cytadex.protocol.payments.MVAddPaymentMethodResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

public class AddPaymentMethodResponse extends PaymentRegistrationResponse {
    /**
     * Stays null until handleResponse has run.
     */
    public PaymentMethod paymentMethod;

    public AddPaymentMethodResponse() {
        super(MVAddPaymentMethodResponse.class);
    }

    @Override
    public final void handleResponse(
            RequestContextBase requestContext, TBase requestBody)
            throws IOException, BadResponseException, ServerException {
        // The cast fails with ClassCastException unless the context is an AddPaymentMethodRequest.
        AddPaymentMethodRequest addPaymentMethodRequest =
                (AddPaymentMethodRequest) requestContext;
        MVAddPaymentMethodResponse response = (MVAddPaymentMethodResponse) requestBody;
        this.paymentMethod =
                PaymentMethodMapper.toPaymentMethod(response.paymentMethodInfo);
    }
}
