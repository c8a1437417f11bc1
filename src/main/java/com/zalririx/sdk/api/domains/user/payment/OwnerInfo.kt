/*
 * Describes an account owner by its list of payment methods; create returns the internal REST
 * implementation.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.internal.domains.user.payment.OwnerInfoRest

interface OwnerInfo {
    fun paymentMethods(): List<PaymentMethod>

    companion object {
        @JvmStatic
        fun create(paymentMethods: List<PaymentMethod>): OwnerInfo =
            OwnerInfoRest(paymentMethods = paymentMethods)
    }
}
