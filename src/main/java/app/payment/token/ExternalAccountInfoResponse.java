/*
 * Turns an MVPTBExternalAccountInfoResponse into three public results: Israel account info,
 * account status and optional credit card change instructions. The protocol payment method type is
 * translated to MotPaymentMethodType. The upcoming statement, status and instructions go through
 * PaymentMethodMapper, and optional fields become null when the server left them unset.
 */
package app.payment.token;

import app.account.AccountStatusInfo;
import app.payment.israel.IsraelPaymentAccountInfo;
import app.request.CurrencyConverter;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.account.external.mot.MotPaymentMethodType;
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBAccountContextStatus;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBAccountInfo;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBExternalAccountInfoResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBPaymentMethodType;

import java.io.IOException;

import org.apache.thrift.TBase;

public class ExternalAccountInfoResponse extends ThriftResponseParser {

    public IsraelPaymentAccountInfo accountInfo;
    public AccountStatusInfo accountStatus;

    public CreditCardInstructions creditCardInstructions;

    public ExternalAccountInfoResponse() {
        super(MVPTBExternalAccountInfoResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase response) throws IOException, BadResponseException, ServerException {
        // The cast requires the request context to be an ExternalAccountInfoRequest; any other
        // context fails here with a ClassCastException.
        ExternalAccountInfoRequest request = (ExternalAccountInfoRequest) requestContext;
        MVPTBExternalAccountInfoResponse r = (MVPTBExternalAccountInfoResponse) response;

        MVPTBAccountInfo i = r.info;
        final PaymentMethodMapper mapper = PaymentMethodMapper.INSTANCE;
        MVPTBPaymentMethodType type = i.type;
        MotPaymentMethodType paymentMethodType;
        // Only PANGO and BIT are accepted, and any other type aborts parsing with
        // IllegalStateException. A null type would throw NullPointerException at the switch,
        // because switching on an enum dereferences it.
        switch (type) {
            case PANGO:
                paymentMethodType = MotPaymentMethodType.PANGO;
                break;
            case BIT:
                paymentMethodType = MotPaymentMethodType.BIT;
                break;
            default:
                throw new IllegalStateException("Unknown payment method type: " + type);
        }
        // The last four digits are passed as null when the server did not set them.
        accountInfo = new IsraelPaymentAccountInfo(
                paymentMethodType,
                PaymentMethodMapper.toUpcomingStatement(i.upcomingStatement),
                i.isSetFourDigits() ? i.fourDigits : null
        );

        MVPTBAccountContextStatus s = r.accountStatus;
        // The status message is turned into linked text only when present; otherwise it is null.
        accountStatus = new AccountStatusInfo(
                PaymentMethodMapper.toAccountContextStatus(s.status),
                s.isSetMessage() ? CurrencyConverter.toLinkedText(s.message) : null
        );

        // The fixed label "IsraelMot" is passed to the mapper along with the server instructions.
        // The field stays null when no change-card instructions were sent.
        creditCardInstructions = r.isSetChangeCreditCardInstructions() ? PaymentMethodMapper.toCreditCardInstructions("IsraelMot", r.changeCreditCardInstructions) : null;
    }
}
