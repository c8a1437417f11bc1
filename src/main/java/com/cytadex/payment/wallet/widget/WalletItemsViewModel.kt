/*
 * Builds the screen state for one wallet category from its loaded items and a wallet UI
 * configuration. enableWalletUpdates stores the category in the SavedStateHandle and registers a
 * receiver. Each broadcast that receiver gets calls refresh with forceRefresh set. refresh writes
 * the fetched items into itemsState, or null on failure. uiState combines itemsState with the
 * observed configuration and maps each pair through calculateUiState. enableWalletUpdates must run
 * before refresh, which otherwise throws.
 */
package com.cytadex.payment.wallet.widget

import com.sanjuan.redtulum.R
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastHelper
import com.cytadex.extension.observePart
import com.cytadex.payment.configuration.WalletUiConfiguration
import com.cytadex.payment.wallet.WalletCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import wallet.WalletItem
import wallet.WalletManager

/**
 * A view model for displaying [WalletItem]s of a [WalletCategory].
 *
 * Must receive a [WalletCategory] in its [SavedStateHandle] under the "viewmodel_category" key.
 */
class WalletItemsViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    // Reloads the wallet items whenever a wallet update is broadcast
    private val walletUpdatesReceiver = object : BroadcastReceiver() {
        // Any broadcast triggers a forced reload; the intent's contents are not read.
        override fun onReceive(context: Context, intent: Intent) {
            refresh(forceRefresh = true)
        }
    }

    /**
     * Null means nothing has loaded yet or the last load failed, and both cases show as Empty.
     */
    val itemsState = MutableStateFlow<List<WalletItem>?>(null)

    /**
     * Sharing stops five seconds after the last subscriber leaves, so short gaps keep the upstream
     * flows running. The initial value uses no items and no configuration. That gives Empty with
     * the default title, or Error if no category is stored yet.
     */
    val uiState: StateFlow<UiState> = combine(
        itemsState,
        observePart<WalletUiConfiguration>("WALLET_UI_CONFIGURATION").map { it.getOrNull() },
    ) { walletItems, walletUiConfiguration ->
        calculateUiState(walletItems, walletUiConfiguration)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = calculateUiState(null, null),
    )

    fun calculateUiState(
        walletItems: List<WalletItem>?,
        walletUiConfiguration: WalletUiConfiguration?,
    ): UiState {
        // With no stored category there is no title to pick, so an Error state is returned instead
        // of thrown, and the combined flow keeps emitting.
        val category = savedStateHandle.get<WalletCategory?>("viewmodel_category") ?: return UiState.Error(
            IllegalStateException("Must call setCategory() first."),
        )

        val application = getApplication<Application>()
        val title = when (category) {
            WalletCategory.ACTIVE -> application.getString(R.string.wallet_active_tickets_title)

            // A configuration name, when present, replaces the default quick-purchase title. For
            // RECOMMENDED, the configuration description does the same.
            WalletCategory.QUICK_PURCHASE -> walletUiConfiguration?.name
                ?: application.getString(R.string.wallet_buy_again_title)

            WalletCategory.HISTORY -> application.getString(R.string.wallet_purchase_history_title)

            WalletCategory.FUTURE -> application.getString(R.string.wallet_glimble_future_tickets_title)

            WalletCategory.RECOMMENDED -> walletUiConfiguration?.description
                ?: application.getString(R.string.wallet_recommended_tickets_title)
        }

        // An empty list is treated like null: a successful load of zero items shows Empty, not
        // Data.
        return if (walletItems.isNullOrEmpty()) {
            UiState.Empty(title)
        } else {
            UiState.Data(title, walletItems)
        }
    }

    /** Stores the category and reloads its items on each of its wallet updates. */
    fun enableWalletUpdates(category: WalletCategory) {
        savedStateHandle["viewmodel_category"] = category
        WalletManager.registerWalletUpdatesReceiver(getApplication(), walletUpdatesReceiver, category)
    }

    fun refresh(forceRefresh: Boolean) {
        // Unlike calculateUiState, a missing category here throws, so no load starts without a
        // category.
        val category = savedStateHandle.get<WalletCategory?>("viewmodel_category") ?: throw IllegalStateException("Must call setCategory() first.")

        WalletManager.getInstance().getWalletItems(category, forceRefresh)
            .addOnSuccessListener { itemsState.value = it }
            .addOnFailureListener { itemsState.value = null }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the update receiver so broadcasts no longer reach this cleared view model.
        BroadcastHelper.getInstance(getApplication<Application>()).unregisterReceiver(walletUpdatesReceiver)
    }

    /**
     * A sealed interface representing the possible UI states for this view model.
     */
    sealed interface UiState {
        data class Error(val exception: IllegalStateException) : UiState
        data class Data(val title: String, val walletItems: List<WalletItem>) : UiState
        data class Empty(val title: String) : UiState
    }
}
