/*
 * Offers state holding the payment registration instructions the server returned.
 */
package com.cytadex.app.offers

import com.cytadex.payment.registration.PaymentRegistrationInstructions

data class NotRegistered(val instructions: PaymentRegistrationInstructions) : OffersState
