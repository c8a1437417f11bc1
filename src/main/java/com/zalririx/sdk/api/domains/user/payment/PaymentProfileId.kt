/*
 * Wraps a payment profile identifier string; create builds the REST type without validating the
 * value.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.domains.user.payment.PaymentProfileIdRest

interface PaymentProfileId {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String) : PaymentProfileId = PaymentProfileIdRest(value)
    }
}
