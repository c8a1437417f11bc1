/*
 * Wraps the payment methods decoded for an owner and serves them through the OwnerInfo interface.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.OwnerInfo
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.internal.PaymentMethodListSerializer
import kotlinx.serialization.Serializable

/**
 * PaymentMethodListSerializer, not a generated serializer, reads and writes the list.
 */
@Serializable
internal data class OwnerInfoRest(
    @Serializable(with = PaymentMethodListSerializer::class)
    val paymentMethods : List<PaymentMethod>
) : OwnerInfo {
    /**
     * Returns the same list the property holds, without copying it.
     */
    override fun paymentMethods(): List<PaymentMethod> = paymentMethods
}
