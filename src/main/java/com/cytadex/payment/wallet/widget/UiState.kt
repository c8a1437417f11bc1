package com.cytadex.payment.wallet.widget

/** What the wallet's action widget shows (WalletItemsActionViewModel.uiState). */
sealed interface UiState

/** The widget is hidden: no configuration, or the account is not connected to the MOT provider. */
data object HiddenUiState : UiState

/** The widget shows its action. */
data object SimpleUiState : UiState
