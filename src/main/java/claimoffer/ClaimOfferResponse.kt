/*
 * Turns the server's claim-offer answer into a ClaimOfferResult: the claimed offer as a success,
 * or the missing registration steps as a failure; an answer with neither throws
 * BadResponseException.
 */
package claimoffer

import app.payment.token.PaymentMethodMapper
import app.request.ThriftResponseParser
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.CytadexResponse
import com.tranzmate.cytadex.protocol.economy_engine.MVClaimOfferResponse
import offersapi.ClaimOfferFailure
import offersapi.ClaimOfferResult
import offersapi.ClaimOfferSuccess
import offersapi.toOffer

/** The answer to a [ClaimOfferRequest]: the claimed offer, or what the payment account still misses. */
class ClaimOfferResponse :
    ThriftResponseParser<ClaimOfferRequest, ClaimOfferResponse, MVClaimOfferResponse>(MVClaimOfferResponse::class.java),
    CytadexResponse {

    /**
     * Reading it before onResponseParsed has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: ClaimOfferResult

    override fun onResponseParsed(request: ClaimOfferRequest, newResponse: MVClaimOfferResponse) {
        // The offer is checked first, so an answer carrying both an offer and missing steps counts
        // as a success.
        result = when {
            newResponse.isSetOffer() -> ClaimOfferSuccess(toOffer(newResponse.offer))
            newResponse.isSetMissingSteps() ->
                ClaimOfferFailure(PaymentMethodMapper.toPaymentRegistrationInstructions(newResponse.missingSteps))
            else -> throw BadResponseException("Unknown claim offer result: $newResponse")
        }
    }
}
