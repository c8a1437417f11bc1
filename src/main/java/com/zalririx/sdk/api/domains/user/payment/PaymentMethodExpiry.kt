/*
 * Holds a payment method's expiry as month and year; create passes both numbers unchecked to the
 * REST type.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodExpiryRest

interface PaymentMethodExpiry {
    val month: Int

    val year: Int

    companion object {
        @JvmStatic
        fun create(month: Int, year: Int): PaymentMethodExpiry =
            PaymentMethodExpiryRest(month, year)
    }
}
