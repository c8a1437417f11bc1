package com.cytadex.data.accessibility

import android.content.Intent
import kotlinx.coroutines.flow.Flow

/**
 * What the accessibility settings need from the app's payment account: the state of the external
 * account that a payment context (such as the notify-driver service) is joined through.
 */
interface AccessibilityBridge {

    enum class PaymentAccountStatus { INCOMPLETE, CONNECTED, DISCONNECTED, BLACKLIST }

    /** The account's status for [paymentContext], then each change; null when there is none. */
    fun paymentAccountStatus(paymentContext: String?): Flow<PaymentAccountStatus?>

    /** The screen that joins the external account of [paymentContext]. */
    fun createExternalAccountIntent(paymentContext: String): Intent
}
