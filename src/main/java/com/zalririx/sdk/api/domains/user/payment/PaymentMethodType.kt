/*
 * Enumerates the supported payment method types. Each SerialName is the exact string written and
 * read by kotlinx.serialization, so renaming a constant leaves the wire value unchanged.
 */
package com.zalririx.sdk.api.domains.user.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethodType {
    @SerialName("visa")
    VISA,

    @SerialName("masterCard")
    MASTER_CARD,

    @SerialName("easyPay")
    EASY_PAY,

    @SerialName("postFinance")
    POST_FINANCE,

    @SerialName("amex")
    AMEX,

    /**
     * The wire value here is bcmc, not derived from the constant name.
     */
    @SerialName("bcmc")
    BANCONTACT,

    @SerialName("byjuno")
    BYJUNO,

    @SerialName("payPal")
    PAYPAL,

    @SerialName("twint")
    TWINT,

    @SerialName("reka")
    REKA,

    @SerialName("sepaLastschrift")
    SEPA_LASTSCHRIFT,

    @SerialName("klarnaPayNow")
    KLARNA_PAY_NOW,

    @SerialName("applePay")
    APPLE_PAY,

    @SerialName("googlePay")
    GOOGLE_PAY,

    @SerialName("mobilePay")
    MOBILE_PAY
}
