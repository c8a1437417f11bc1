package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.AccountAuthType;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.AccountType;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.tranzmate.cytadex.protocol.payments.MVPaymentExternalActionResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

/**
 * The account that an external account's completed action connected: a regular account signed in
 * through the external provider, with the registration steps still missing when the server sends them.
 */
public class ExternalAccountResponse extends ThriftResponseParser {

    public AccountConnectInfo account;

    public ExternalAccountResponse() {
        super(MVPaymentExternalActionResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        MVPaymentExternalActionResponse r = (MVPaymentExternalActionResponse) response;
        PaymentRegistrationInstructions in = r.isSetMissingSteps() ? PaymentMethodMapper.toPaymentRegistrationInstructions(r.missingSteps) : null;
        account = new AccountConnectInfo(AccountAuthType.EXTERNAL, r.accountId, AccountType.REGULAR, false, in, null);
    }
}
