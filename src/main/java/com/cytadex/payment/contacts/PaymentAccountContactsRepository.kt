/*
 * Keeps one PaymentContextContactsRepository per payment-context string, shared process-wide
 * through the SingletonHolder companion. getState creates a context's state on first request, and
 * a broadcast registered with PaymentAccountManager clears every state's pending contacts. Both
 * paths lock the same repository instance.
 */
package com.cytadex.payment.contacts

import c10.PaymentAccountManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import utils.SingletonHolder

class PaymentAccountContactsRepository(application: Application) {

    init {
        PaymentAccountManager.registerReceiver(application, object : BroadcastReceiver() {
            // The lock is the repository itself, not the receiver, so clearing cannot interleave
            // with getState.
            override fun onReceive(context: Context, intent: Intent) = synchronized(this@PaymentAccountContactsRepository) {
                for (state in statesByContext.values) {
                    state.pendingContacts.set(null)
                }
            }
        })
    }

    private val statesByContext = LinkedHashMap<String, PaymentContextContactsRepository>()

    @Synchronized
    fun getState(paymentContext: String): PaymentContextContactsRepository = statesByContext.getOrPut(paymentContext) {
        PaymentContextContactsRepository(paymentContext)
    }

    companion object : SingletonHolder<PaymentAccountContactsRepository, Application>() {
        override fun create(arg: Application): PaymentAccountContactsRepository =
            PaymentAccountContactsRepository(arg)
    }
}
