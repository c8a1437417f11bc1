package com.cytadex.ticketing.purchase.web

import com.cytadex.payment.registration.PaymentRegistrationInstructions

/** What the web purchase page gets when it asks for the account: its information, or the registration it needs first. */
sealed class AccountInfoResult {
    class AccountInfo(val accountInfo: String) : AccountInfoResult()

    class RegistrationRequired(val instructions: PaymentRegistrationInstructions) : AccountInfoResult()
}
