/*
 * Pairs a payment context with an account status that may be null.
 */
package com.cytadex.feature.accessibility

import com.cytadex.data.accessibility.AccessibilityBridge

data class NotifyDriverUiState(
    val paymentContext: String,
    val status: AccessibilityBridge.PaymentAccountStatus?
)
