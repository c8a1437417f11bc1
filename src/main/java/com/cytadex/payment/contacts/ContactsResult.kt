/*
 * Sealed set of contact outcomes: a missing account with registration instructions, a contact
 * list, or an error whose cause may be null.
 */
package com.cytadex.payment.contacts

import app.focus.ContactList
import com.cytadex.payment.registration.PaymentRegistrationInstructions

sealed interface ContactsResult {
    data class MissingAccountResult(val instructions: PaymentRegistrationInstructions) : ContactsResult

    data class SuccessResult(val contacts: ContactList) : ContactsResult

    data class ErrorResult(val exception: Throwable?) : ContactsResult
}
