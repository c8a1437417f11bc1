/*
 * Authenticated request that updates payment account settings. The constructor fixes the secured
 * server and update-settings API paths and copies an optional marketing consent value into the
 * protocol body.
 */
package app.payment.token;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVUpdatePaymentAccountSettingsRequest;

public final class UpdatePaymentAccountSettingsRequest extends RequestBase<UpdatePaymentAccountSettingsRequest, UpdatePaymentAccountSettingsEndpoint, MVUpdatePaymentAccountSettingsRequest> {

    public UpdatePaymentAccountSettingsRequest(@NonNull RequestContext requestContext, Boolean marketingConsent) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_payment_update_settings, true, UpdatePaymentAccountSettingsEndpoint.class);
        this.marketingConsent = marketingConsent;
        MVUpdatePaymentAccountSettingsRequest request = new MVUpdatePaymentAccountSettingsRequest();
        // A null consent leaves the body field unset, so no value is sent. The isset flag is set
        // explicitly because assigning a primitive Thrift field directly does not mark it as set.
        if (marketingConsent != null) {
            request.marketingConsent = marketingConsent;
            request.setMarketingConsentIsSet(true);
        }
        requestBody = request;
    }

    public final Boolean marketingConsent;
}
