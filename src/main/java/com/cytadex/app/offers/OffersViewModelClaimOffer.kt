/*
 * Sends a claim request for an offer and returns the result. On success, the claimed offer
 * replaces the entry with the same id in the displayed list. On failure, the offer is saved so
 * that OffersResultCallback can retry it.
 */
package com.cytadex.app.offers

import offersapi.ClaimOfferFailure
import offersapi.ClaimOfferResult
import offersapi.ClaimOfferSuccess

suspend fun OffersViewModel.claimOfferFlow(offer: Offer): ClaimOfferResult {
    val message = sendClaimOfferRequest(offer)
    val result = message.result
    when (result) {
        is ClaimOfferSuccess -> {
            val newOffer = result.offer
            // If the state is not Offers, for example Loading, the list becomes an empty Offers.
            val uiOffers = (offers.value as? Offers)?.offers ?: emptyList()
            mutableOffers.value = Offers(
                uiOffers.mapTo(ArrayList()) { uiOffer ->
                    if (uiOffer.id == newOffer.id) {
                        newOffer
                    } else {
                        uiOffer
                    }
                }
            )
        }

        is ClaimOfferFailure -> {
            // Kept so the offer is claimed again once the activity result comes back OK
            savedStateHandle["pending_offer"] = offer
        }
    }
    return result
}
