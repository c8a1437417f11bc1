/*
 * Supplies the wallet widget with its active and future wallet items. Two nullable state flows
 * hold the latest list for each category, where null means not loaded yet. Each list is reloaded
 * when uiState starts collecting and whenever a WalletManager update broadcast arrives for that
 * category. combine merges both lists into one UiState, shared in viewModelScope. The receivers
 * are registered in init and unregistered in onCleared.
 */
package com.cytadex.payment.wallet.widget

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastHelper
import com.cytadex.payment.wallet.WalletCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn
import wallet.WalletManager

class MyWalletViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Failed loads write an empty list rather than null, so after a failure the list counts as
     * loaded.
     */
    private val activeWalletItems: MutableStateFlow<List<*>?>
    private val futureWalletItems: MutableStateFlow<List<*>?>

    /** The wallet widget's state, from both lists. */
    val uiState: StateFlow<UiState>

    /**
     * Each broadcast triggers a fresh load of the active items.
     */
    private val activeWalletUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshActiveWallet()
        }
    }
    private val futureWalletUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshFutureWallet()
        }
    }

    init {
        WalletManager.registerWalletUpdatesReceiver(getApplication<Application>(), activeWalletUpdatesReceiver, WalletCategory.ACTIVE)
        WalletManager.registerWalletUpdatesReceiver(getApplication<Application>(), futureWalletUpdatesReceiver, WalletCategory.FUTURE)

        // Each flow reloads its wallet items when it gets a subscriber
        activeWalletItems = MutableStateFlow(null)
        val activeWalletItemsFlow = activeWalletItems.onSubscription {
            refreshActiveWallet()
        }

        futureWalletItems = MutableStateFlow(null)
        val futureWalletItemsFlow = futureWalletItems.onSubscription {
            refreshFutureWallet()
        }

        // Each StateFlow emits its current value on collection, so the first combined value is
        // Empty (both null). WhileSubscribed(5000) keeps the upstream running for 5 s after the
        // last subscriber leaves. A short gap, such as a rotation, therefore causes no
        // re-subscription and no extra refresh, while a longer one restarts collection and reloads
        // both lists.
        uiState = combine(activeWalletItemsFlow, futureWalletItemsFlow, ::calculateUiState).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            initialValue = UiState.Empty,
        )
    }

    /**
     * Worked cases: active = [] and future = null gives NoItems; active = null and future = [x]
     * gives Content(null, [x]); active = [] and future = [] gives NoItems.
     */
    private fun calculateUiState(activeItems: List<*>?, futureItems: List<*>?): UiState =
        if (activeItems == null && futureItems == null) {
            UiState.Empty
        } else if ((activeItems != null && activeItems.isNotEmpty()) || (futureItems != null && futureItems.isNotEmpty())) {
            UiState.Content(activeItems, futureItems)
        } else {
            UiState.NoItems
        }

    private fun refreshActiveWallet() {
        WalletManager.getInstance().getWalletItems(WalletCategory.ACTIVE, false)
            .addOnSuccessListener { walletItems ->
                activeWalletItems.value = walletItems
            }
            .addOnFailureListener {
                // On failure the list becomes empty. The state is then NoItems unless the other
                // list has items.
                activeWalletItems.value = emptyList<Any>()
            }
    }

    private fun refreshFutureWallet() {
        WalletManager.getInstance().getWalletItems(WalletCategory.FUTURE, false)
            .addOnSuccessListener { walletItems ->
                futureWalletItems.value = walletItems
            }
            .addOnFailureListener {
                futureWalletItems.value = emptyList<Any>()
            }
    }

    /**
     * Stops update broadcasts from reaching this cleared model. The receivers were registered
     * through WalletManager, and this assumes that registration used the same
     * LocalBroadcastManager.
     */
    override fun onCleared() {
        super.onCleared()
        BroadcastHelper.getInstance(getApplication<Application>()).unregisterReceiver(activeWalletUpdatesReceiver)
        BroadcastHelper.getInstance(getApplication<Application>()).unregisterReceiver(futureWalletUpdatesReceiver)
    }

    /** What the wallet widget shows: nothing loaded yet, no items, or the loaded lists. */
    sealed interface UiState {
        object Empty : UiState

        object NoItems : UiState

        /**
         * Either list may be null or empty, but calculateUiState only builds this when at least
         * one of them has items.
         */
        data class Content(val activeItems: List<*>?, val futureItems: List<*>?) : UiState
    }
}
