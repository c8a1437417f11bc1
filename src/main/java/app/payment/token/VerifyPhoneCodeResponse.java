/*
 * Parses the phone-code verification reply into an AccountConnectInfo and an accountExists flag.
 * Missing steps and authentication info are mapped only when the server set them. The account is
 * always built as a phone-authenticated regular account, carrying the server's account id and
 * migrated flag.
 */
package app.payment.token;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.data.auth.model.AuthenticationInfo;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.AccountAuthType;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.AccountType;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationResponse;

import app.auth.token.AuthenticationInfoMapper;

import java.io.IOException;

import org.apache.thrift.TBase;

public class VerifyPhoneCodeResponse extends ThriftResponseParser {

    public AccountConnectInfo account;
    public boolean accountExists;

    public VerifyPhoneCodeResponse() {
        super(MVPaymentRegistrationVerificationResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        VerifyPhoneCodeRequest request = (VerifyPhoneCodeRequest) requestContext;
        final MVPaymentRegistrationVerificationResponse r = (MVPaymentRegistrationVerificationResponse) response;
        // accountExists is copied straight from the reply and stored separately from the account
        // object.
        accountExists = r.isAccountExist;
        final PaymentMethodMapper mapper = PaymentMethodMapper.INSTANCE;
        String accountId = r.accountId;
        boolean isMigrated = r.isMigratedUser;
        PaymentRegistrationInstructions in = r.isSetMissingSteps() ? PaymentMethodMapper.toPaymentRegistrationInstructions(r.missingSteps) : null;
        AuthenticationInfo auth = r.isSetAuthenticationInfo() ? AuthenticationInfoMapper.toAuthenticationInfo(r.authenticationInfo) : null;
        // PHONE and REGULAR are fixed here and are not read from the reply. The instructions and
        // auth entries may be null when those optional fields were unset.
        account = new AccountConnectInfo(AccountAuthType.PHONE, accountId, AccountType.REGULAR, isMigrated, in, auth);
    }
}
