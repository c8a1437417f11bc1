/*
 * Wraps the external token request for a web purchase. `sendTokenRequest` takes the application's
 * request context, builds `GetExternalTokenRequest` from it together with the token-info JSON and
 * the gateway token, and suspends in `sendRequest`. It then returns the handler's `jsonToken`.
 * `fetchToken` runs the same call as a `Deferred` in `viewModelScope`, so the request is cancelled
 * when the view model is cleared.
 */
package com.cytadex.ticketing.purchase.web

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.payment.token.GetExternalTokenRequest
import app.payment.token.GetExternalTokenResponseHandler
import com.cytadex.commons.request.sendRequest
import com.cytadex.extension.getRequestContext
import com.cytadex.payment.gateway.PaymentGatewayToken
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class WebPurchaseViewModel(application: Application) : AndroidViewModel(application) {

    suspend fun sendTokenRequest(jsonTokenInfoString: String, gatewayToken: PaymentGatewayToken): String {
        val app = getApplication<Application>()
        val requestContext = app.getRequestContext()
        val requestData = GetExternalTokenRequest(requestContext, jsonTokenInfoString, gatewayToken)
        // Exceptions from `sendRequest` are not caught here; when the call runs through
        // `fetchToken`, they are rethrown from `await`.
        val response: GetExternalTokenResponseHandler = sendRequest(requestData)

        return response.jsonToken
    }

    /** Sends the token request in the view model's scope; the result is the jsonToken. */
    fun fetchToken(jsonTokenInfoString: String, gatewayToken: PaymentGatewayToken): Deferred<String> =
        viewModelScope.async { sendTokenRequest(jsonTokenInfoString, gatewayToken) }

}
