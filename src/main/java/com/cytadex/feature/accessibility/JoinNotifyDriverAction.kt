/*
 * Accessibility marker pairing a payment context with an account status that may be null.
 */
package com.cytadex.feature.accessibility

import com.cytadex.data.accessibility.AccessibilityBridge

data class JoinNotifyDriverAction(
    val paymentContext: String,
    val status: AccessibilityBridge.PaymentAccountStatus?
) : AccessibilityMarker {
    /**
     * The label drops the Action suffix.
     */
    override fun toString(): String = "JoinNotifyDriver(paymentContext=$paymentContext, status=$status)"
}
