/*
 * Wraps a payment profile id string as a serializable inline value class that satisfies the public
 * PaymentProfileId interface.
 */
package com.zalririx.sdk.internal.domains.user.payment

import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class PaymentProfileIdRest(val value: String) : PaymentProfileId {

    override fun value(): String = value

}
