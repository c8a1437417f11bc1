package com.zalririx.sdk.api.services

/**
 * Told when the user seems to have left the vehicle while still checked in.
 */
fun interface CheckoutWarningListener {
    fun onCheckoutWarning()
}
