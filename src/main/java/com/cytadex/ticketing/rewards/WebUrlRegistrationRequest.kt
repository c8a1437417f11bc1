package com.cytadex.ticketing.rewards

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest

/**
 * Asks the secured app server for the rewards' web page, or for the payment registration steps that the user
 * still misses; [WebUrlRegistrationHandler] reads the answer into its state.
 */
class WebUrlRegistrationRequest(requestContext: RequestContext) :
    RequestBase<WebUrlRegistrationRequest, WebUrlRegistrationHandler, MVEmptyRequest>(
        requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_ticketing_benefits_web_url,
        true,
        WebUrlRegistrationHandler::class.java
    ) {

    init {
        requestBody = MVEmptyRequest()
    }
}
