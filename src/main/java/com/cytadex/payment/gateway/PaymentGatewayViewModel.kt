package com.cytadex.payment.gateway

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import c10.PaymentAccountManager
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway

/**
 * The state of a purchase's payment gateway, shared by the purchase screen (the activity, which sets
 * [state]) and its [PaymentGatewayFragment]: the selected gateway, the host's gateway info and the
 * terms of use.
 */
class PaymentGatewayViewModel(application: Application) : AndroidViewModel(application) {

    val state = MutableLiveData<PaymentGatewayState?>()

    val gatewayInfo = MutableLiveData<PaymentGatewayInfo>()

    /** The selected gateway: the first one offered until the user picks another. */
    val gateway = MediatorLiveData<PaymentGateway?>().apply {
        addSource(state) { state ->
            val gateways = state?.instructions?.gateways.orEmpty()
            if (value == null || value !in gateways) value = gateways.firstOrNull()
        }
    }

    val paymentMethod: LiveData<PaymentMethod?> = gateway.map { (it as? PaymentMethodGateway)?.paymentMethod }

    /** The terms of use url that the purchase asks to accept, if any. */
    val termsOfUse = MutableLiveData<String?>()

    val termsOfUseChecked = MutableLiveData(false)

    /** Whether the purchase can go on: a gateway is selected and the terms, if any, are accepted. */
    val purchaseButtonState = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? -> value = gateway.value != null && (termsOfUse.value == null || termsOfUseChecked.value == true) }
        addSource(gateway, update)
        addSource(termsOfUse, update)
        addSource(termsOfUseChecked, update)
    }

    /** Counts the payment account's updates: the gateway info is asked of the host again on each. */
    val gatewayInfoRefresh = MutableLiveData(0)

    private val accountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            gatewayInfoRefresh.value = (gatewayInfoRefresh.value ?: 0) + 1
        }
    }

    init {
        PaymentAccountManager.registerReceiver(application, accountReceiver)
    }

    override fun onCleared() {
        PaymentAccountManager.unregisterReceiver(getApplication(), accountReceiver)
    }

    fun getGatewayState(): PaymentGatewayState? = state.value

    fun getInstructions(): PaymentGatewayInstructions? = state.value?.instructions

    fun getPurchaseInfo(): PaymentGatewayState? = state.value

    /** Initializes the selected gateway for the host's gateway info before it makes a token. */
    fun prepareTokenization() {
        gateway.value?.initialize(getApplication(), gatewayInfo.value)
    }
}
