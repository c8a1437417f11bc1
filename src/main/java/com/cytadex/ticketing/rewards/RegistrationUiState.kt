/*
 * Models the four states a registration screen can show: loading, registered with a web URL and
 * optional title, unregistered with missing steps, or an error message.
 */
package com.cytadex.ticketing.rewards

import com.cytadex.payment.registration.PaymentRegistrationInstructions

sealed interface RegistrationUiState {
    data object Loading : RegistrationUiState
    data class Registered(val url: String, val title: String?) : RegistrationUiState
    data class Unregistered(val missingSteps: PaymentRegistrationInstructions) :
        RegistrationUiState

    data class Error(val errorMessage: String) : RegistrationUiState
}
