package externalaccountinfo

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoRequest

/** Fetches the account that an agency manages for the user in the given payment context. */
class ExternalAccountInfoRequest(requestContext: RequestContext, paymentContext: String) :
    RequestBase<ExternalAccountInfoRequest, ExternalAccountInfoResponse, MVExternalAccountInfoRequest>(
        requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_payment_external_account_info,
        true,
        ExternalAccountInfoResponse::class.java,
    ) {

    init {
        requestBody = MVExternalAccountInfoRequest(paymentContext)
    }
}
