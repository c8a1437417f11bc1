package claimoffer

import androidx.annotation.StringRes
import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.economy_engine.MVClaimOfferRequest

/** Claims an offer of the user's payment account (a [ClaimOfferResponse]). */
class ClaimOfferRequest(
    requestContext: RequestContext,
    @StringRes serverPathResId: Int,
    @StringRes apiPathResId: Int,
    needAppAuth: Boolean,
    responseClass: Class<ClaimOfferResponse>
) : RequestBase<ClaimOfferRequest, ClaimOfferResponse, MVClaimOfferRequest>(
    requestContext, serverPathResId, apiPathResId, needAppAuth, responseClass
)
