package com.cytadex.app.tod.wallet.widget

import com.cytadex.payment.account.model.PaymentAccountProfile

data class WalletProviders(
    val statusPaymentAccountProfile: PaymentAccountProfile?,
    val taxiProviders: ArrayList<TodPassengerFlowProvider>,
    val shuttleProviders: List<ShuttleUiItem>
) {
    /**
     * Output is labelled "Show(...)" rather than with the class name.
     */
    override fun toString(): String =
        "Show(statusPaymentAccountProfile=$statusPaymentAccountProfile, taxiProviders=$taxiProviders, shuttleProviders=$shuttleProviders)"
}
