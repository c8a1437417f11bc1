/*
 * Authenticated request that verifies a phone code for a payment context. The constructor checks
 * both strings, keeps the inputs in public fields and builds the protocol body from them.
 */
package app.payment.token;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import util.Preconditions2;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationRequest;

public final class VerifyPhoneCodeRequest extends RequestBase<VerifyPhoneCodeRequest, VerifyPhoneCodeResponse, MVPaymentRegistrationVerificationRequest> {

    public VerifyPhoneCodeRequest(@NonNull RequestContext requestContext, @NonNull String paymentContext, @NonNull String code, boolean resend) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_payment_verify_phone_number_code, true, VerifyPhoneCodeResponse.class);
        Preconditions2.checkNotNull(paymentContext, "paymentContext");
        this.paymentContext = paymentContext;
        Preconditions2.checkNotNull(code, "code");
        this.code = code;
        this.resend = resend;
        // The third protocol argument receives the negation of resend: resend=true sends false,
        // and resend=false sends true.
        requestBody = new MVPaymentRegistrationVerificationRequest(paymentContext, code, !resend);
    }

    public final @NonNull String paymentContext;
    public final @NonNull String code;
    public final boolean resend;
}
