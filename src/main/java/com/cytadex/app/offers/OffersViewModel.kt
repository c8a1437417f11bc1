package com.cytadex.app.offers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import claimoffer.ClaimOfferRequest
import claimoffer.ClaimOfferResponse
import com.cytadex.commons.request.await
import com.cytadex.extension.ActivityExtensions
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.economy_engine.MVClaimOfferRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the offers screen state and sends the get-offers and claim-offer requests.
 */
class OffersViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Starts in Loading. Only the read-only StateFlow is exposed, so outside code cannot change
     * the state.
     */
    internal val mutableOffers = MutableStateFlow<OffersState>(Loading)
    val offers: StateFlow<OffersState> = mutableOffers

    /**
     * Precondition: offer.content must be OfferContentClaim, or the cast throws
     * ClassCastException.
     */
    internal suspend fun sendClaimOfferRequest(offer: Offer): ClaimOfferResponse {
        val application = getApplication<Application>()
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
        return request.await()
    }

    /** Fetches the offers again; the state passes through Loading. */
    fun fetchOffers() {
        viewModelScope.launch { fetchOffersFlow() }
    }
}
