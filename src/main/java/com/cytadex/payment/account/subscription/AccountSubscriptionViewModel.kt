/*
 * Keeps the user's payment-account subscriptions in LiveData as a Result and refreshes them from
 * the server. On construction it registers a broadcast receiver with PaymentAccountManager and
 * fetches once, and every later broadcast triggers another fetch until onCleared unregisters the
 * receiver. Cancellation sends the subscription id, puts the server's returned list in the same
 * LiveData and reports success through an event LiveData that the caller supplies. Request errors
 * are caught by runCatching and delivered as failed Results instead of being thrown.
 */
package com.cytadex.payment.account.subscription

import com.sanjuan.redtulum.R
import c10.PaymentAccountManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.request.executeRequest
import com.cytadex.extension.createRequestContext
import com.cytadex.extension.observePart
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountSubscriptionCancelRequest
import config.AppConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import livedata.EventLiveData
import requests.CancelSubscriptionRequest
import requests.CancelSubscriptionResponse
import requests.SubscriptionRequest
import requests.SubscriptionResponse
import subscriptions.UserPaymentAccountSubscriptions

class AccountSubscriptionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Registered in init and unregistered in onCleared, so its lifetime matches the ViewModel's.
     */
    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Refetch the subscriptions whenever the payment account is updated
            fetchSubscriptions()
        }
    }

    /**
     * Only this class writes it, and it does so from viewModelScope coroutines, which run on the
     * main thread, so assigning value directly is allowed.
     */
    private val subscriptionsLiveData = MutableLiveData<Result<UserPaymentAccountSubscriptions>>()

    val subscriptions: LiveData<Result<UserPaymentAccountSubscriptions>> = subscriptionsLiveData

    val configurationFlow: Flow<Result<AppConfiguration>> = observePart("CONFIGURATION")

    /**
     * The receiver is registered before the first fetch, so an update broadcast that arrives while
     * the first request is in flight still causes a refetch.
     */
    init {
        PaymentAccountManager.registerReceiver(application, paymentAccountUpdatesReceiver)
        // Fetch the initial subscriptions state
        fetchSubscriptions()
    }

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so when fetches
     * overlap, whichever finishes last sets the value.
     */
    private fun fetchSubscriptions() {
        viewModelScope.launch {
            subscriptionsLiveData.value = sendSubscriptionRequest()
        }
    }

    /**
     * The cancel result replaces the shown list even on failure: a server error sets subscriptions
     * to Result.failure and sends false to resultLiveData.
     */
    fun cancelSubscription(subscriptionId: String, resultLiveData: EventLiveData<Boolean>) {
        viewModelScope.launch {
            val result = sendCancellationRequest(subscriptionId)
            subscriptionsLiveData.value = result
            resultLiveData.value = result.isSuccess
        }
    }

    /**
     * Has the same request shape as sendSubscriptionRequest, but uses the cancel API path and a
     * body that carries the id; the response holds the updated subscription list.
     */
    private suspend fun sendCancellationRequest(subscriptionId: String): Result<UserPaymentAccountSubscriptions> {
        return runCatching {
            val rc = createRequestContext(getApplication())
            val request =
                CancelSubscriptionRequest(rc, R.string.server_path_app_server_secured_url,
                    R.string.api_path_account_subscription_cancel,
                    true, CancelSubscriptionResponse::class.java)
                        .also { it.requestBody = MVPaymentAccountSubscriptionCancelRequest(subscriptionId) }
            // An exception from this call or from createRequestContext ends the runCatching block
            // and becomes the Result's failure.
            val response = request.executeRequest()
            response.userPaymentAccountSubscriptions
        }
    }

    private suspend fun sendSubscriptionRequest(): Result<UserPaymentAccountSubscriptions> {
        return runCatching {
            val rc = createRequestContext(getApplication())
            val request = SubscriptionRequest(rc, R.string.server_path_app_server_secured_url,
                R.string.api_path_account_subscription,
                true, SubscriptionResponse::class.java)
                .also { it.requestBody = MVEmptyRequest() }
            val response = request.executeRequest()
            response.userPaymentAccountSubscriptions
        }
    }

    override fun onCleared() {
        super.onCleared()
        PaymentAccountManager.unregisterReceiver(getApplication(), paymentAccountUpdatesReceiver)
    }
}
