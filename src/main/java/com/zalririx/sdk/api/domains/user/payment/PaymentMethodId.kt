/*
 * Wraps a payment method identifier string; create wraps it without validation, unlike the name
 * types.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest

interface PaymentMethodId {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String): PaymentMethodId =
            PaymentMethodIdRest(value)
    }
}
