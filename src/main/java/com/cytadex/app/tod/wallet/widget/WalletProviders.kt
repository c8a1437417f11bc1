/*
 * Holds the wallet's payment profile, taxi providers and shuttle entries as one UI state.
 */
package com.cytadex.app.tod.wallet.widget

import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.payment.account.model.PaymentAccountProfile

data class WalletProviders(
    val paymentRequirementStatus: PaymentAccountProfile?,
    val todProviders: List<TaxiProvider>,
    val shuttles: List<ShuttleUiItem>
) : UiState {
    /**
     * The string starts with "Show" rather than the class name.
     */
    override fun toString(): String =
        "Show(paymentRequirementStatus=$paymentRequirementStatus, todProviders=$todProviders, shuttles=$shuttles)"
}
