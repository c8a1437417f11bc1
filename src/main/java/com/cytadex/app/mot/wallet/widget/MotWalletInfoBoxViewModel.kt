/*
 * Builds the wallet info box UI state from two sources: app data parts, loaded once and shared,
 * and an info box fetched from PaymentCallbackHolder and held in a state flow. While uiState has
 * collectors, a local broadcast receiver stays registered, and each broadcast triggers a new
 * fetch. A fetch also starts when the info box flow is subscribed. Five seconds after the last
 * collector leaves, both upstreams stop and the receiver is unregistered.
 */
package com.cytadex.app.mot.wallet.widget

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytadex.app.mot.model.MotWalletInfoBox
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.commons.appdata.awaitAppDataParts
import com.cytadex.extension.getAppDataManager
import config.AppConfiguration
import crash.CrashReporter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.tasks.await
import logging.Logger
import app.mot.PaymentCallbackHolder

class MotWalletInfoBoxViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until a fetch succeeds, and set to null again if a fetch succeeds with a null result.
     */
    private val infoBoxState: MutableStateFlow<MotWalletInfoBox?> = MutableStateFlow(null)

    /**
     * Lets loadInfoBox cancel the previous fetch, so an older response can't overwrite a newer
     * one.
     */
    private var loadInfoBoxJob: Job? = null

    val uiState: StateFlow<MotWalletInfoBoxUiState>

    /**
     * If loading fails, catch ends the flow without emitting. Combine then never emits, and
     * uiState stays at EmptyMotWalletInfoBoxUiState. A replay of 1 gives later subscribers the
     * loaded parts without another load while sharing is active.
     */
    private val requiredData =
        flow {
            val appDataManager = this@MotWalletInfoBoxViewModel.getAppDataManager()
            val appDataPartIds =
                setOf("CONFIGURATION", "MOT_SUPPORT_VALIDATOR")
            val appData = appDataManager.awaitAppDataParts(appDataPartIds)
            emit(appData)
        }.flowOn(Dispatchers.Default)
            .catch { e ->
                Logger.warn(TAG, e, "failed to load mot wallet info box required data.")
                CrashReporter.getInstance().recordException(e)
            }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1)

    /**
     * onSubscription runs loadInfoBox only after the state flow subscription exists, so the
     * fetched value can't be missed. The receiver property is declared later but is read only
     * inside these lambdas, which run once collection starts after construction.
     */
    private val infoBoxFlow: Flow<MotWalletInfoBox?> =
        infoBoxState
            .onSubscription { loadInfoBox() }
            .onStart {
                LocalBroadcastManager.getInstance(getApplication<Application>())
                    .registerReceiver(
                        activeWalletInfoBoxUpdatesReceiver,
                        IntentFilter("com.cytadex.app.mot.action.updated"),
                    )
            }.onCompletion {
                LocalBroadcastManager.getInstance(getApplication<Application>())
                    .unregisterReceiver(activeWalletInfoBoxUpdatesReceiver)
            }

    private val activeWalletInfoBoxUpdatesReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each broadcast starts a new fetch, replacing any fetch still in progress.
                loadInfoBox()
            }
        }

    init {
        // combine emits only after both requiredData and infoBoxFlow have each emitted at least
        // once. distinctUntilChanged drops repeated equal states.
        uiState = combine(
            requiredData,
            infoBoxFlow,
            ::calculateUiState,
        ).distinctUntilChanged()
            .catch { e ->
                Logger.error(
                    TAG,
                    e,
                    "Failed to calculate mot wallet info box ui state!",
                )
            }.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                EmptyMotWalletInfoBoxUiState,
            )
    }

    private fun calculateUiState(
        appData: AppDataParts,
        infoBox: MotWalletInfoBox?,
    ): MotWalletInfoBoxUiState {
        // The configuration part is read but does not affect the resulting state.
        val configuration = appData.get("CONFIGURATION") as AppConfiguration
        return EmptyMotWalletInfoBoxUiState
    }

    private fun loadInfoBox() {
        // Cancelling here makes the old job's await throw CancellationException, which the catch
        // below rethrows.
        loadInfoBoxJob?.cancel()
        loadInfoBoxJob = viewModelScope.launch {
            val motWalletInfoBox: MotWalletInfoBox? =
                try {
                    PaymentCallbackHolder.getInstance()
                        .getInfoBox()
                        .await()
                } catch (e: CancellationException) {
                    // Rethrowing ends the cancelled job quietly instead of logging it as a failed
                    // fetch.
                    throw e
                } catch (e: Throwable) {
                    // A failed fetch keeps any earlier info box.
                    Logger.warn(TAG, e, "failed to load mot wallet info box.")
                    return@launch
                }

            infoBoxState.value = motWalletInfoBox
        }
    }

    private companion object {
        private const val TAG: String = "MotWalletInfoBoxViewModel"
    }
}
