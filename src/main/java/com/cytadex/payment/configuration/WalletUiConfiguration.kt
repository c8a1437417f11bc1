package com.cytadex.payment.configuration

/** The wallet's texts in the user's metro (the "WALLET_UI_CONFIGURATION" part): the quick purchase section's name and the recommended section's description. */
data class WalletUiConfiguration(
    val name: String?,
    val description: String?,
)
