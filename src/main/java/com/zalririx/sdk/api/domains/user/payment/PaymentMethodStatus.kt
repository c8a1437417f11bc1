/*
 * Lists the states a payment method can be in, serialized under the lowercase names given by
 * SerialName.
 */
package com.zalririx.sdk.api.domains.user.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethodStatus {
    @SerialName("pending")
    PENDING,

    @SerialName("authorized")
    AUTHORIZED,

    @SerialName("refused")
    REFUSED
}
