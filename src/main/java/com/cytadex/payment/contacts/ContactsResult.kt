package com.cytadex.payment.contacts

import app.focus.ContactList
import com.cytadex.payment.registration.PaymentRegistrationInstructions

/**
 * Error may hold a null exception, so callers must handle a missing cause.
 */
sealed interface ContactsResult {
    data class MissingAccount(val instructions: PaymentRegistrationInstructions) : ContactsResult

    data class Success(val contacts: ContactList) : ContactsResult

    data class Error(val exception: Throwable?) : ContactsResult
}
