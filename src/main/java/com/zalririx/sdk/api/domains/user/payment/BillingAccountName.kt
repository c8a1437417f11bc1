/*
 * Wraps a billing account name; create validates the string with NameValidator before wrapping it
 * in the REST type.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.NameValidator
import com.zalririx.sdk.internal.domains.user.payment.BillingAccountNameRest

interface BillingAccountName {
    fun value(): String

    companion object {
        @JvmStatic
        fun create(value: String): BillingAccountName {
            NameValidator.validate(value)
            return BillingAccountNameRest(value)
        }
    }
}
