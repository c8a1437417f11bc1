/*
 * Holds the offers screen state as a StateFlow that starts at Loading, and sends the server
 * request that claims an offer. fetchOffers and claimOffer each launch in viewModelScope, so their
 * work is cancelled when the model is cleared. claimOffer turns a ClaimOfferFailure result into an
 * intent for the payment registration screen, and turns any thrown error into a FatalError state.
 */
package com.cytadex.app.offers

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import claimoffer.ClaimOfferRequest
import claimoffer.ClaimOfferResponse
import com.cytadex.commons.request.await
import com.cytadex.extension.ActivityExtensions
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.economy_engine.MVClaimOfferRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import offersapi.ClaimOfferFailure

class OffersViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    internal val mutableOffers = MutableStateFlow<OffersState>(Loading)
    /**
     * Observers get only this read-only view; all writes go through mutableOffers.
     */
    val offers: StateFlow<OffersState> = mutableOffers

    internal suspend fun sendClaimOfferRequest(offer: Offer): ClaimOfferResponse {
        val application = getApplication<Application>()
        // The cast requires claim content; an offer with any other content type throws
        // ClassCastException before a request is built.
        val claimContext = (offer.content as OfferContentClaim).paymentContext
        val offerId = offer.id
        val requestContext: RequestContext = ActivityExtensions.getRequestContext(application)
        val request = ClaimOfferRequest(
            requestContext,
            R.string.server_path_app_server_secured_url,
            R.string.api_path_claim_offer,
            true,
            ClaimOfferResponse::class.java
        )
        request.requestBody = MVClaimOfferRequest(claimContext, offerId)
        // Suspends until the server answers, then returns the parsed ClaimOfferResponse.
        return request.await()
    }

    /** Fetches the offers again; the state passes through Loading. */
    fun fetchOffers() {
        viewModelScope.launch { fetchOffersFlow() }
    }

    /**
     * Claims the offer. When the payment account still misses steps, the result yields the
     * registration screen for them; a refused claim publishes [FatalError].
     */
    fun claimOffer(offer: Offer): Deferred<Intent> {
        // Only a ClaimOfferFailure result completes this deferred; any other result, or an
        // exception, leaves it pending.
        val registration = CompletableDeferred<Intent>()
        viewModelScope.launch {
            runCatching { claimOfferFlow(offer) }
                .onSuccess {
                    if (it is ClaimOfferFailure) {
                        registration.complete(
                            PaymentRegistrationActivity.createStartIntent(getApplication(), PaymentRegistrationType.REGISTRATION, it.instructions)
                        )
                    }
                }
                .onFailure { mutableOffers.value = FatalError(it) }
        }
        return registration
    }
}
