/*
 * Wraps a payment profile name; create validates it through NameValidator before wrapping it in
 * PaymentProfileNameRest.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.NameValidator

interface PaymentProfileName {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String): PaymentProfileName {
            NameValidator.validate(value)
            return PaymentProfileNameRest(value)
        }
    }
}
