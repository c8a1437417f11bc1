/*
 * Exposes screen state for one external payment account context. A connected flag is computed from
 * the payment account manager and combined with the payment context saved in the SavedStateHandle;
 * when the flag is true, the external account details are fetched. Collecting uiState registers a
 * broadcast receiver so that each account update recomputes the flag, and that collection stays
 * active for five seconds after the last subscriber leaves. Logout and payment method removal feed
 * back into the same flag stream, so the state only changes through that pipeline.
 */
package com.cytadex.payment.account.external.management

import com.sanjuan.redtulum.R
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.payment.request.RemovePaymentMethodRequest
import com.cytadex.commons.request.BadResponseException
import com.cytadex.extension.getRequestContext
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationExternalAccountLogoutRequest
import externalaccount.ExternalAccount
import externalaccountinfo.ExternalAccountInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Logger
import c10.PaymentAccountManager
import paymentregistration.PaymentRegistrationExternalAccountLogoutRequest
import paymentregistration.PaymentRegistrationExternalAccountLogoutResponse
import util.Preconditions2

class ExternalPaymentAccountViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    // Recalculates the connection state whenever the payment account changes
    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            calculatePaymentAccountState()
        }
    }
    /**
     * Has no replay, so a flag emitted while nothing collects is lost, which is why the flag is
     * recomputed on subscription. The buffer of 2 with DROP_OLDEST means tryEmit never fails; it
     * drops the oldest pending flag instead.
     */
    private val connectionEvents = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * combine emits only once both inputs have a value. After that it re-runs whenever either
     * input changes. For example, a flag of true with context "x" loads account "x" and gives
     * Loaded, while false gives Closed. Any exception upstream becomes Failed, and this collection
     * then ends.
     */
    val uiState: StateFlow<ExternalPaymentAccountState> = connectionEvents
        .onSubscription { calculatePaymentAccountState() }
        .onStart { PaymentAccountManager.registerReceiver(application, paymentAccountUpdatesReceiver) }
        .onCompletion {
            // Runs when the upstream collection stops, which is the five-second WhileSubscribed
            // timeout after the last subscriber rather than each unsubscribe.
            PaymentAccountManager.unregisterReceiver(application, paymentAccountUpdatesReceiver)
        }

        .combine(savedStateHandle.getStateFlow(PAYMENT_CONTEXT, "")
            .mapNotNull { it }) { isConnected, paymentContext ->
            updateExternalAccountData(isConnected, paymentContext)
        }
        .map { result -> result?.fold({ ExternalPaymentAccountState.Loaded(it) }, { ExternalPaymentAccountState.Failed(it) }) ?: ExternalPaymentAccountState.Closed }
        .catch { emit(ExternalPaymentAccountState.Failed(it)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ExternalPaymentAccountState.Loading)

    fun setPaymentContext(paymentContext: String) {
        // Writing the key makes getStateFlow emit, so combine reloads with the last flag without a
        // new account check.
        savedStateHandle[PAYMENT_CONTEXT] = paymentContext
    }

    /** Logs out of the agency's account; once it is done the screen's state closes it. */
    fun logout(paymentContext: String): LiveData<Result<Unit>> = liveData(Dispatchers.IO) {
        val result = sendLogoutRequest(paymentContext)
        // Pushing false moves the state to Closed right away without waiting for an account
        // broadcast. A failed logout leaves the state unchanged.
        if (result.isSuccess) connectionEvents.tryEmit(false)
        emit(result)
    }

    /** Removes the payment method, then loads the account again. */
    fun removePaymentMethod(paymentMethodId: PaymentMethodId) {
        // On success the flag is recomputed, which reloads the account if it is still connected. A
        // failure is only logged, and uiState keeps its value.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { RemovePaymentMethodRequest(getApplication<Application>().getRequestContext(), paymentMethodId).execute() }
                .onSuccess { calculatePaymentAccountState() }
                .onFailure { Logger.error(TAG, it, "Failed to remove payment method") }
        }
    }

    companion object {
        private const val TAG = "ExternalPaymentAccountViewModel"
        private const val PAYMENT_CONTEXT = "payment_context"
    }

    /**
     * Returns null for a disconnected context, which the state mapping turns into Closed.
     */
    private suspend fun updateExternalAccountData(
        isConnected: Boolean,
        paymentContext: String,
    ): Result<ExternalAccount>? = if (!isConnected) {
        null
    } else {
        loadExternalAccountData(paymentContext)
    }

    private fun calculatePaymentAccountState() {
        Logger.debug(TAG, "calculatePaymentAccountState()")
        // Each call launches its own coroutine, so overlapping calls can emit in either order.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The false argument is passed as is to the manager. Any failure of the task gives
                // a null account, which counts as not connected.
                val account: PaymentAccount? =
                    runCatching {
                        val getPaymentAccountTask =
                            PaymentAccountManager.getInstance().getPaymentAccount(false)
                        getPaymentAccountTask.await()
                    }
                        .getOrNull()

                val contexts = account?.paymentAccountContexts


                val isConnected = contexts?.let {
                    val paymentContext = savedStateHandle.get<String>(
                        PAYMENT_CONTEXT
                    )
                    // Only an exact match on the saved context with CONNECTED status counts. For
                    // example, contexts [("a", CONNECTED)] with saved context "b" give false, and
                    // so does a null saved context.
                    it.any { context ->
                        context.paymentContext == paymentContext && context.paymentContextStatus == PaymentAccountContextStatus.CONNECTED
                    }
                } ?: false
                connectionEvents.tryEmit(isConnected)
            }
        }
    }

    private suspend fun sendLogoutRequest(paymentContext: String): Result<Unit> =
        kotlin.runCatching {
            // Any exception from building or executing the request becomes a failed Result, and
            // logout reports it to its observer.
            val request = PaymentRegistrationExternalAccountLogoutRequest(
                getApplication<Application>().getRequestContext(),
                R.string.server_path_app_server_secured_url,
                R.string.api_path_payment_external_logout,
                true,
                PaymentRegistrationExternalAccountLogoutResponse::class.java
            ).apply {
                Preconditions2.checkNotNull(paymentContext, "paymentContext")
                requestBody = MVPaymentRegistrationExternalAccountLogoutRequest(paymentContext)
            }
            request.execute()
            // The server response is not inspected; reaching this line counts as success.
            Unit
        }

    private suspend fun loadExternalAccountData(paymentContext: String): Result<ExternalAccount> =
        runCatching {
            Logger.debug(
                TAG,
                "loadExternalAccountData: paymentContext=$paymentContext"
            )
            val request = ExternalAccountInfoRequest(getApplication<Application>().getRequestContext(), paymentContext)
            val response = request.execute()
            // A response without account info throws inside runCatching, so the caller gets a
            // failure and uiState shows Failed.
            val externalAccountInfo = response.externalAccountInfo
                ?: throw BadResponseException("External account info should not be null.")
            // runCatching is inline, so this return leaves the function directly with the success.
            return Result.success(
                ExternalAccount(
                    externalAccountInfo.accountId,
                    externalAccountInfo.displayName,
                    externalAccountInfo.description,
                    response.accountDetails
                )
            )
        }
}
