/*
 * Turns a parsed web-URL response into a registration state. handleResponse looks at the
 * response's webUrlStepResponse. When a web URL step is set, the user counts as registered and
 * gets that URL with an optional title. Otherwise, the missing steps are mapped into registration
 * instructions. The outcome is stored in state for the caller to read once parsing has finished.
 */
package com.cytadex.ticketing.rewards

import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.tranzmate.cytadex.protocol.ticketingbenefits.MVGetWebURLResponse
import app.payment.token.PaymentMethodMapper as ParameterMapper
import app.request.ThriftResponseParser
import java.net.HttpURLConnection

class WebUrlRegistrationHandler :
    ThriftResponseParser<WebUrlRegistrationRequest, WebUrlRegistrationHandler, MVGetWebURLResponse>(MVGetWebURLResponse::class.java) {

    sealed interface RegistrationState {
        data class Registered(val url: String, val title: String?) : RegistrationState
        data class Unregistered(val missingSteps: PaymentRegistrationInstructions) : RegistrationState
    }

    /**
     * Assigned only in handleResponse; reading it before a response has been parsed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: RegistrationState

    override fun handleResponse(
        request: WebUrlRegistrationRequest,
        connection: HttpURLConnection,
        responseObj: MVGetWebURLResponse
    ) {
        // Whether the web URL step field is set decides which of the two states is stored.
        state = if (responseObj.webUrlStepResponse.isSetWebUrlStep()) {
            val webUrlStep = responseObj.webUrlStepResponse.webUrlStep
            // The title is kept only when its field is set, so an unset title becomes null in the
            // Registered state.
            val title: String? = webUrlStep.title.takeIf { webUrlStep.isSetTitle() }
            RegistrationState.Registered(webUrlStep.url, title)
        } else {
            val registrationInstructions = ParameterMapper.toPaymentRegistrationInstructions(
                responseObj.webUrlStepResponse.missingSteps
            )
            RegistrationState.Unregistered(registrationInstructions)
        }
    }
}
