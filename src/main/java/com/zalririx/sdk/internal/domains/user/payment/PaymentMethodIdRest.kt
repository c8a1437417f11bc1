/*
 * A value class, so kotlinx.serialization writes the ID as a bare string.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
internal value class PaymentMethodIdRest(

    val value: String
) : PaymentMethodId {
    override fun value(): String = value
}
