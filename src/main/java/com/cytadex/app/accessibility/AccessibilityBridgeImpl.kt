/*
 * Turns payment-account broadcasts into a flow of one payment context's status. accountChanges
 * sends a tick once on collection and again on each broadcast, conflated so a burst collapses to
 * the latest tick. paymentAccountStatus maps each tick with mapLatest to readStatus, which fetches
 * the account and looks up the context; a fetch still running when a newer tick arrives is
 * cancelled. distinctUntilChanged drops repeated statuses, and flowOn moves the receiver
 * registration and the fetches onto the given dispatcher. The receiver stays registered only while
 * the flow is being collected.
 */
package com.cytadex.app.accessibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.filelog.AppLogger
import c10.PaymentAccountManager
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.tasks.await

/**
 * Reads the status of a payment context from the user's payment account, again each time the
 * payment account manager announces a change.
 */
class AccessibilityBridgeImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) : AccessibilityBridge {

    /**
     * A null context yields a flow that emits one null and completes, so no receiver is ever
     * registered.
     */
    override fun paymentAccountStatus(paymentContext: String?): Flow<AccessibilityBridge.PaymentAccountStatus?> {
        if (paymentContext == null) return flowOf(null)
        return accountChanges()
            .mapLatest { readStatus(paymentContext) }
            .distinctUntilChanged()
            .flowOn(dispatcher)
    }

    override fun createExternalAccountIntent(paymentContext: String): Intent =
        ExternalPaymentAccountActivity.createStartIntent(context, "", paymentContext)

    /** One signal at once, then one per change of the payment account. */
    private fun accountChanges(): Flow<Unit> = callbackFlow {
        // trySend does not suspend, so the broadcast callback never blocks; with conflate, a tick
        // sent while the previous one is still being handled replaces it instead of queuing.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                trySend(Unit)
            }
        }
        PaymentAccountManager.registerReceiver(context, receiver)
        // The initial tick makes the status read once at the start of collection, without waiting
        // for any broadcast.
        trySend(Unit)
        // awaitClose keeps the callbackFlow open until the collector cancels, then unregisters the
        // receiver; callbackFlow throws IllegalStateException if its block returns without it.
        awaitClose { PaymentAccountManager.unregisterReceiver(context, receiver) }
    }.conflate()

    /** A failed fetch or a missing account counts as no status. */
    private suspend fun readStatus(paymentContext: String): AccessibilityBridge.PaymentAccountStatus? {
        // A failed fetch is logged at debug level and becomes null, and the elvis return turns
        // that null into a null status.
        val account = runCatching { PaymentAccountManager.getInstance().getPaymentAccount(false).await() }
            .onFailure { AppLogger.d(TAG, "Payment account unavailable: %s", it) }
            .getOrNull() ?: return null
        // find takes the first context whose name matches. For example, with contexts A:CONNECTED
        // and B:INCOMPLETE and paymentContext "B", the result is INCOMPLETE; with no match it is
        // null. As an expression, this when must cover every enum constant plus null, so a new
        // constant fails compilation until it is mapped.
        return when (account.paymentAccountContexts.find { it.paymentContext == paymentContext }?.paymentContextStatus) {
            null -> null
            PaymentAccountContextStatus.CONNECTED -> AccessibilityBridge.PaymentAccountStatus.CONNECTED
            PaymentAccountContextStatus.DISCONNECTED -> AccessibilityBridge.PaymentAccountStatus.DISCONNECTED
            PaymentAccountContextStatus.INCOMPLETE -> AccessibilityBridge.PaymentAccountStatus.INCOMPLETE
            PaymentAccountContextStatus.BLACKLIST -> AccessibilityBridge.PaymentAccountStatus.BLACKLIST
        }
    }

    private companion object {
        const val TAG = "AccessibilityBridgeImpl"
    }
}
