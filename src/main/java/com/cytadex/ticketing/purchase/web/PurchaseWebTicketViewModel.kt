package com.cytadex.ticketing.purchase.web

import com.sanjuan.redtulum.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.request.awaitResponse
import com.cytadex.extension.getRequestContext
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetInterCityTicketingAccountInformationRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import requests.AccountInformationRequest
import requests.AccountInformationResponse

/**
 * savedStateHandle is public because onAccountInfoResult reads "request_input" from it when
 * reporting errors.
 */
class PurchaseWebTicketViewModel(app: Application, val savedStateHandle: SavedStateHandle) : AndroidViewModel(app) {

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels it. Completion handlers then
     * receive a CancellationException.
     */
    fun requestAccountInfo(paymentContext: String): Deferred<AccountInfoResult> = viewModelScope.async {
        sendGetAccountInfoRequest(getApplication(), paymentContext)
    }

    /**
     * The page's payment token (its input saved under "request_input") comes from the payment
     * provider, a billing service that is not rebuilt here: no token is asked for, so the page
     * gets none and nothing is paid.
     */
    fun requestPaymentToken() {}

    suspend fun sendGetAccountInfoRequest(app: Application, paymentContext: String): AccountInfoResult {
        val request = AccountInformationRequest(
            app.getRequestContext(),
            R.string.server_path_app_server_secured_url,
            R.string.api_path_user_account_information,
            true,
            AccountInformationResponse::class.java
        ).apply {
            // The payment context is sent in the protocol request body.
            protocolRequest = MVGetInterCityTicketingAccountInformationRequest(paymentContext)
        }
        // Suspends until the server response arrives.
        val response = request.awaitResponse()
        // Without account info the user has to register a payment method first
        return response.accountInfo?.let { AccountInfoResult.AccountInfo(it) }
            ?: AccountInfoResult.RegistrationRequired(response.registrationInstructions!!)
    }
}
