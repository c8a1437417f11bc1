/*
 * Holds the optional lists of active and future wallet items together.
 */
package com.cytadex.payment.wallet.widget

import wallet.WalletItem

data class Data(
    val activeWalletItems: List<WalletItem>?,
    val futureWalletItems: List<WalletItem>?,
)
