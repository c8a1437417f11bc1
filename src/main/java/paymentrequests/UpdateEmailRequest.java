/*
 * Builds the request that changes the payment account's e-mail. The constructor fixes the secured
 * server and API path resources, asks for app authentication and wraps the address in the protocol
 * body that RequestBase sends, expecting an UpdateEmailResponse.
 */
package paymentrequests;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountUpdateEmailRequest;

/**
 * Changes the e-mail address of the user's payment account; sent under {@link #requestId}.
 */
public final class UpdateEmailRequest extends RequestBase<UpdateEmailRequest, UpdateEmailResponse, MVPaymentAccountUpdateEmailRequest> {

    public final String email;

    /**
     * Every instance gets the same id, the class name.
     */
    public final String requestId = UpdateEmailRequest.class.getName();

    public UpdateEmailRequest(@NonNull RequestContext requestContext, @NonNull String email) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_payment_update_email, true, UpdateEmailResponse.class);
        this.email = email;
        requestBody = new MVPaymentAccountUpdateEmailRequest(email);
    }
}
