package validation

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.commonauth.MVValidationTokensRefreshRequest

/** Trades the payment account's refresh token for new tokens; the caller gives the server, the api path and the body. */
class ValidationTokensRequest(
    requestContext: RequestContext,
    server: Int,
    api: Int,
    auth: Boolean,
    responseClass: Class<ValidationTokensResponse>,
) : RequestBase<ValidationTokensRequest, ValidationTokensResponse, MVValidationTokensRefreshRequest>(
    requestContext, server, api, auth, responseClass
)
