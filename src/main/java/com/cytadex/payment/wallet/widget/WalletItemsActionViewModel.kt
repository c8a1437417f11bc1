/*
 * Decides whether the wallet action widget is shown, from the app configuration and the current
 * payment account. The configuration part is loaded once and replayed to later subscribers. The
 * account flow registers a broadcast receiver while collected and refetches the account when
 * collection starts and on each broadcast. uiState combines both into SimpleUiState or
 * HiddenUiState and stops sharing 5 seconds after its last subscriber leaves.
 */
package com.cytadex.payment.wallet.widget

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import config.AppConfiguration
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.commons.appdata.awaitAppDataParts
import com.cytadex.extension.getAppDataManager
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import config.ConfigKeys
import crash.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger
import c10.PaymentAccountManager

class WalletItemsActionViewModel(application: Application) : AndroidViewModel(application) {
    private val requiredData = flow {
        emit(getAppDataManager().awaitAppDataParts(setOf("CONFIGURATION")))
    }.flowOn(Dispatchers.Default).catch {
        Logger.i(
            "WalletItemsActionViewModel",
            it,
            "failed to load mot wallet action widget required data."
        )
        CrashReporter.getInstance().record(it)
    }
    /**
     * Replay of 1 gives new subscribers the loaded parts without reloading them, and the 5 second
     * timeout keeps brief gaps in collection from restarting the load.
     */
    private val requiredDataState =
        requiredData.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1)

    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // onReceive cannot suspend, so the fetch is launched in the view model's scope.
            viewModelScope.launch { updatePaymentAccount() }
        }
    }
    /**
     * Holds null until the first fetch finishes, and again after any fetch fails.
     */
    private val paymentAccountState = MutableStateFlow<PaymentAccount?>(null)

    private val paymentAccountFlow =
        paymentAccountState.onSubscription {
            // Refresh the account whenever a collector subscribes
            viewModelScope.launch { updatePaymentAccount() }
        }.onStart {
            // onStart runs before the subscription, so the receiver is registered before the first
            // fetch is launched.
            PaymentAccountManager.registerReceiver(getApplication<Application>(), paymentAccountUpdatesReceiver)
        }.onCompletion {
            // Also runs on cancellation, so the receiver is unregistered once sharing stops.
            PaymentAccountManager.unregisterReceiver(getApplication<Application>(), paymentAccountUpdatesReceiver)
        }

    /**
     * combine emits only after both sources emit, and the account state emits null at once, so the
     * first state follows the configuration load.
     */
    val uiState = combine(requiredDataState, paymentAccountFlow) { appData, paymentAccount ->
        calculateUiState(appData, paymentAccount)
    }.catch {
        Logger.d(
            "WalletItemsActionViewModel",
            it,
            "Failed to calculate mot action widget ui state!"
        )
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HiddenUiState)

    private fun calculateUiState(
        appData: AppDataParts,
        paymentAccount: PaymentAccount?
    ): UiState {
        val configuration = appData.get<AppConfiguration>("CONFIGURATION")
            ?: return HiddenUiState

        val motProviderName: String = configuration.get(ConfigKeys.MOT_PROVIDER_NAME_KEY)

        val paymentAccountConnected = PaymentAccount.hasContextStatus(
            paymentAccount,
            motProviderName,
            PaymentAccountContextStatus.CONNECTED
        )

        return if (paymentAccountConnected) SimpleUiState
        else HiddenUiState
    }

    private suspend fun updatePaymentAccount() {
        // runCatching turns any failure into null, which clears the previous account and hides the
        // widget.
        paymentAccountState.value = runCatching {
            PaymentAccountManager.getInstance().getPaymentAccount(false).await()
        }.getOrNull()
    }
}
