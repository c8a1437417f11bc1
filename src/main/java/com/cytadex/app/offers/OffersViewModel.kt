package com.cytadex.app.offers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import claimoffer.ClaimOfferRequest
import claimoffer.ClaimOfferResponse
import com.cytadex.commons.request.await
import com.cytadex.extension.ActivityExtensions
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.economy_engine.MVClaimOfferRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Holds the offers screen state and sends the get-offers and claim-offer requests.
 */
class OffersViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Starts in Loading. Only the read-only StateFlow is exposed, so outside code cannot change
     * the state.
     */
    private val offers = MutableStateFlow<OffersState>(Loading)
    val offersState: StateFlow<OffersState> = offers

    /**
     * Precondition: offer.content must be OfferContentClaim, or the cast throws
     * ClassCastException.
     */
    private suspend fun sendClaimOfferRequest(offer: Offer): ClaimOfferResponse {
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

    /**
     * Runs the synchronous execute() on the Default dispatcher so the calling coroutine's thread
     * is not blocked.
     */
    private suspend fun sendGetOffersRequest(): GetOffersResponse = withContext(Dispatchers.Default) {
        GetOffersRequest(ActivityExtensions.getRequestContext(getApplication<Application>())).execute()
    }
}
