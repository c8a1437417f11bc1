/*
 * Turns the server's user offers reply into a UserOffersResult. onResponseParsed checks which
 * branch of the reply is set. An offers branch maps each offer through toOffer, whose content goes
 * through toOfferContent. A not-registered branch becomes payment registration instructions. A
 * reply with neither branch, or any offer content of no known kind, raises BadResponseException,
 * so the parse fails as a whole rather than yielding a partial result.
 */
package offersapi

import app.payment.token.PaymentMethodMapper
import app.request.ThriftResponseParser
import com.cytadex.app.offers.Offer
import com.cytadex.app.offers.OfferCode
import com.cytadex.app.offers.OfferContent
import com.cytadex.app.offers.OfferContentClaim
import com.cytadex.app.offers.OfferContentWebLink
import com.cytadex.app.offers.OfferDeepLink
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.economy_engine.MVGetUserOffersResponse
import com.tranzmate.cytadex.protocol.economy_engine.MVOffer
import com.tranzmate.cytadex.protocol.economy_engine.MVOfferContent

/** The answer to a [UserOffersRequest]: its [result]. */
class UserOffersResponse :
    ThriftResponseParser<UserOffersRequest, UserOffersResponse, MVGetUserOffersResponse>(MVGetUserOffersResponse::class.java),
    CytadexResponse {

    /**
     * Set only by onResponseParsed; reading it before a successful parse throws, as any unset
     * lateinit property does.
     */
    lateinit var result: UserOffersResult

    override fun onResponseParsed(request: UserOffersRequest, newResponse: MVGetUserOffersResponse) {
        // Offers are checked first, so a reply with both branches set yields OffersResult and its
        // registration instructions are dropped.
        result = when {
            // mapTo fills a fresh ArrayList, so an empty offer list gives an OffersResult with no
            // offers rather than an error.
            newResponse.isSetOffers() -> OffersResult(newResponse.offers.offers.mapTo(ArrayList(), ::toOffer))
            newResponse.isSetNotRegistered() ->
                NotRegisteredResult(PaymentMethodMapper.toPaymentRegistrationInstructions(newResponse.notRegistered))
            else -> throw BadResponseException("Unknown user offers result: $newResponse")
        }
    }
}

/** The app's [Offer] for the server's one. */
fun toOffer(offer: MVOffer): Offer = Offer(
    offer.offerId,
    if (offer.isSetIcon()) ImageConverter.toImageWithParams(offer.icon) else null,
    offer.name,
    offer.label,
    offer.details,
    if (offer.isSetExpirationDate()) offer.expirationDate else null,
    toOfferContent(offer.content)
)

/**
 * Takes the first set branch in the order claim, web link, code; a code's deep link is optional
 * and becomes null when unset.
 */
private fun toOfferContent(content: MVOfferContent): OfferContent = when {
    content.isSetClaim() -> OfferContentClaim(content.claim.ctaText, content.claim.claimContext)
    content.isSetWebLink() -> OfferContentWebLink(content.webLink.ctaText, content.webLink.url)
    content.isSetCode() -> OfferCode(
        content.code.offerCode,
        content.code.text,
        if (content.code.isSetDeepLink()) OfferDeepLink(content.code.deepLink.url, content.code.deepLink.ctaText) else null
    )
    else -> throw BadResponseException("Unknown offer content: $content")
}
