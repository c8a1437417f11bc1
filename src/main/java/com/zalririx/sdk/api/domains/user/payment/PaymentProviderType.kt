/*
 * Lists the payment providers, each serialized under its SerialName string rather than its
 * constant name.
 */
package com.zalririx.sdk.api.domains.user.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentProviderType {
    @SerialName("adyen")
    ADYEN,

    @SerialName("datatrans")
    DATATRANS,

    @SerialName("mobilePay")
    MOBILEPAY,

    /**
     * No constant is marked as a fallback, so a provider string outside these names has no match
     * on decode.
     */
    @SerialName("billwerkPlus")
    BILLWERK_PLUS,
    ;
}
