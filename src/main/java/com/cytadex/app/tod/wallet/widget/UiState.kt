package com.cytadex.app.tod.wallet.widget

/** What the TOD wallet widget shows: nothing, or the providers of [WalletProviders]. */
sealed interface UiState {
    object Hidden : UiState
}
