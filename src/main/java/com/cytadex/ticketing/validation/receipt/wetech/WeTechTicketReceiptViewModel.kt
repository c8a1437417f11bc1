/*
 * Turns the last WeTech receipt into one of six display states and lets callers refresh or
 * activate that receipt. refreshTicketReceipt and activateTicket write into the receipt StateFlow.
 * The state flow maps each emitted value by comparing its timestamps with the current clock, and
 * distinctUntilChanged drops repeated equal states. Results that are not WeTechReceiptData are
 * dropped. Both calls launch in viewModelScope, so their work is cancelled when the view model is
 * cleared.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import activation.ActivationRequestInfo
import app.talritix.ActivationResult
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.cytadex.ticketing.activation.TicketActivation
import com.cytadex.ticketing.ticket.TicketId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import ticketreceipt.ReceiptResult
import ticketreceipt.SecondaryAction
import app.resources.RequestDispatcher

class WeTechTicketReceiptViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts as null so that state emits nothing until the first WeTech receipt is stored.
     */
    val receipt = MutableStateFlow<WeTechReceiptData?>(null)

    /**
     * The clock is read only when receipt emits. A ticket that expires with no new data keeps
     * showing its last state. Assigning an equal value to a MutableStateFlow does not emit, so new
     * data must differ to trigger a recompute.
     */
    val state: Flow<ReceiptState> = receipt.mapNotNull { data ->
        data ?: return@mapNotNull null
        val now = System.currentTimeMillis()
        val activation = data.details
        val visualCode = data.visualCode
        val expirationTime = data.expirationTime
        // The branches are checked in order and the first match wins. For example, an activation
        // valid until now+1000 with a visual code that has already expired skips Active and
        // becomes Valid if expirationTime is still in the future.
        when {
            // Both the activation and the visual code must be strictly in the future. A code
            // expiring exactly at now does not count as active here.
            activation != null && visualCode != null && activation.activeUntil > now && visualCode.expirationTime > now -> {
                ReceiptState.Active(
                    pnrCode = data.title,
                    validDescription = data.subtitle,
                    lottieUrl = data.description,
                    visualCode = visualCode,
                    secondaryAction = data.validationInfo,
                    ticketId = data.ticketId,
                )
            }

            expirationTime != null && expirationTime > now -> {
                ReceiptState.Valid(
                    pnrCode = data.title,
                    validDescription = data.subtitle,
                    validUntil = expirationTime,
                    lottieUrl = data.description,
                    activateText = data.actionLabel,
                    secondaryAction = data.validationInfo,
                    ticketId = data.ticketId,
                )
            }

            // When expirationTime equals now exactly, neither this branch nor the Valid branch
            // matches. The scan branches need a null expirationTime, so the result is NotActive.
            expirationTime != null && expirationTime < now -> {
                ReceiptState.Expired(ticketId = data.ticketId)
            }

            // This uses >=, so a visual code expiring exactly at now still counts as scannable,
            // unlike the strict check for Active.
            activation == null && expirationTime == null && visualCode != null && visualCode.expirationTime >= now -> {
                ReceiptState.ScanToValidate(
                    pnrCode = data.title,
                    validDescription = data.subtitle,
                    visualCode = visualCode,
                    activateText = data.actionLabel,
                    ticketId = data.ticketId,
                )
            }

            activation == null && expirationTime == null && visualCode != null && visualCode.expirationTime < now -> {
                ReceiptState.ScanToValidateExpired(
                    pnrCode = data.title,
                    validDescription = data.subtitle,
                    activateText = data.actionLabel,
                    ticketId = data.ticketId,
                )
            }

            else -> {
                // Catches every remaining case, for example an activation with no visual code and
                // no expirationTime, or an activation whose visual code has expired while
                // expirationTime is null.
                ReceiptState.NotActive(
                    pnrCode = data.title,
                    validDescription = data.subtitle,
                    activateText = data.actionLabel,
                    ticketId = data.ticketId,
                )
            }
        }
    }.distinctUntilChanged()

    /**
     * The fetch and await run on Dispatchers.IO, and bypassCache is passed straight to the
     * dispatcher. The returned Job lets a caller cancel or join the refresh.
     */
    fun refreshTicketReceipt(ticketId: TicketId, bypassCache: Boolean): Job =
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val requestDispatcher = RequestDispatcher.getInstance()
                    val task: Task<ReceiptResult?> = requestDispatcher.getTicketReceipt(ticketId, bypassCache)
                    val receiptResult = task.await()
                    // A null result or a receipt of another type leaves the current receipt, and
                    // therefore the state, unchanged.
                    if (receiptResult is WeTechReceiptData) {
                        // Writing value from the IO thread is allowed because MutableStateFlow is
                        // thread-safe. Collectors of state see the new data on their own context.
                        receipt.value = receiptResult
                    }
                } catch (_: Throwable) {
                    // Failures are ignored; the last known receipt stays.
                }
            }
        }

    /**
     * Unlike refreshTicketReceipt, this awaits on viewModelScope's default main dispatcher without
     * switching to IO.
     */
    fun activateTicket(
        requestInfo: ActivationRequestInfo,
        context: Context,
        actionId: String?,
        visitor: TicketActivation.ActivationVisitor,
    ): Job = viewModelScope.launch {
        val result: ActivationResult = try {
            val requestDispatcher = RequestDispatcher.getInstance()
            requestDispatcher.activateTicketReceipt(requestInfo, context, actionId).await()
        } catch (_: Throwable) {
            // Failures are ignored; the last known receipt stays.
            return@launch
        }
        val activation = result.activation
        // A returned activation goes only to the visitor, and receipt is not touched. The
        // returned receipt is applied only when there is no activation.
        if (activation != null) {
            // The visitor gets the ticket id taken from requestInfo together with the same
            // actionId that was sent in the request.
            activation.accept(visitor, requestInfo.ticketId, actionId)
            return@launch
        }
        (result.receipt as? WeTechReceiptData)?.let {
            receipt.value = it
        }
    }

    /**
     * Each subtype takes analyticStatus as a constructor parameter with a fixed default. Because
     * of this, it takes part in data-class equality and in the distinctUntilChanged comparison.
     */
    sealed interface ReceiptState {
        val analyticStatus: String

        data class NotActive(
            val pnrCode: String?,
            val validDescription: String?,
            val activateText: String?,
            val ticketId: TicketId,
            override val analyticStatus: String = "not_active",
        ) : ReceiptState

        /**
         * Carries the visual code to scan but no lottieUrl or secondaryAction.
         * ScanToValidateExpired drops the visual code as well.
         */
        data class ScanToValidate(
            val pnrCode: String?,
            val validDescription: String?,
            val visualCode: WeTechVisualCode,
            val activateText: String?,
            val ticketId: TicketId,
            override val analyticStatus: String = "scan_to_validate",
        ) : ReceiptState

        data class ScanToValidateExpired(
            val pnrCode: String?,
            val validDescription: String?,
            val activateText: String?,
            val ticketId: TicketId,
            override val analyticStatus: String = "scan_to_validate_expired",
        ) : ReceiptState

        data class Valid(
            val pnrCode: String?,
            val validDescription: String?,
            val validUntil: Long,
            val lottieUrl: String?,
            val activateText: String?,
            val secondaryAction: SecondaryAction?,
            val ticketId: TicketId,
            override val analyticStatus: String = "valid",
        ) : ReceiptState

        data class Active(
            val pnrCode: String?,
            val validDescription: String?,
            val lottieUrl: String?,
            val visualCode: WeTechVisualCode,
            val secondaryAction: SecondaryAction?,
            val ticketId: TicketId,
            override val analyticStatus: String = "active",
        ) : ReceiptState

        /**
         * Only the ticket id is kept, so a receipt that moves from Valid to Expired discards its
         * title, subtitle and actions.
         */
        data class Expired(
            val ticketId: TicketId,
            override val analyticStatus: String = "expired",
        ) : ReceiptState
    }
}
