package offersapi

import androidx.annotation.StringRes
import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.economy_engine.MVGetUserOffersRequest

/** Asks the server for the offers of the user's payment account (a [UserOffersResponse]). */
class UserOffersRequest(
    requestContext: RequestContext,
    @StringRes serverPathResId: Int,
    @StringRes apiPathResId: Int,
    needAppAuth: Boolean,
    responseClass: Class<UserOffersResponse>
) : RequestBase<UserOffersRequest, UserOffersResponse, MVGetUserOffersRequest>(
    requestContext, serverPathResId, apiPathResId, needAppAuth, responseClass
)
