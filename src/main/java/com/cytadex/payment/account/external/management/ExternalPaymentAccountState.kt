package com.cytadex.payment.account.external.management

import externalaccount.ExternalAccount

/** What the external account screen shows. */
sealed interface ExternalPaymentAccountState {

    data object Loading : ExternalPaymentAccountState

    data class Loaded(val account: ExternalAccount) : ExternalPaymentAccountState

    /** The account is not connected in the screen's payment context (any more), so the screen closes. */
    data object Closed : ExternalPaymentAccountState

    data class Failed(val error: Throwable) : ExternalPaymentAccountState
}
