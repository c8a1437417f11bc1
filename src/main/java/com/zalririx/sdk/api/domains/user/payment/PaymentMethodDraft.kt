/*
 * Models a payment method the user is about to add, as one variant per method, each carrying an
 * alias and a provider type. Card variants also implement the nested expiring interface for expiry
 * and a masked card number, while PayPal adds an optional community id. Each variant is a
 * kotlinx.serialization class whose SerialName becomes the type tag, so a draft can be encoded and
 * decoded polymorphically through the sealed interface.
 */
package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed, all variants live here, so a when over a draft can be exhaustive without an else
 * branch, and adding a variant makes such whens fail to compile until handled.
 */
sealed interface PaymentMethodDraft {

    val alias: String
    val paymentProviderType: PaymentProviderType

    /**
     * Lets callers read expiry and masked number from AmericanExpress, Bancontact, MasterCard,
     * Reka and Visa without matching each class; the other variants carry neither field.
     */
    sealed interface ExpiringPaymentMethodDraft : PaymentMethodDraft {
        val expiry: PaymentMethodExpiry
        val maskedCreditCard: String
    }

    @Serializable
    @SerialName("amex")
    data class AmericanExpress(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        override val expiry: PaymentMethodExpiry,
        override val maskedCreditCard: String,
    ) : ExpiringPaymentMethodDraft

    /**
     * Variants with only alias and provider type have identical fields, so after decoding only the
     * class, chosen by the tag, tells them apart.
     */
    @Serializable
    @SerialName("applePay")
    data class ApplePay(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("bcmc")
    data class Bancontact(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        override val expiry: PaymentMethodExpiry,
        override val maskedCreditCard: String,
    ) : ExpiringPaymentMethodDraft

    @Serializable
    @SerialName("byjuno")
    data class Byjuno(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("easyPay")
    data class EasyPay(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("googlePay")
    data class GooglePay(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("klarnaPayNow")
    data class Klarna(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("masterCard")
    data class MasterCard(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        override val expiry: PaymentMethodExpiry,
        override val maskedCreditCard: String,
    ) : ExpiringPaymentMethodDraft

    @Serializable
    @SerialName("mobilePay")
    data class MobilePay(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    /**
     * The community id may be null, and its serializer is also resolved contextually, like the
     * card expiry.
     */
    @Serializable
    @SerialName("payPal")
    data class PayPal(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        val paypalCommunityId: CommunityId?,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("postFinance")
    data class PostFinance(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("reka")
    data class Reka(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        override val expiry: PaymentMethodExpiry,
        override val maskedCreditCard: String,
    ) : ExpiringPaymentMethodDraft

    @Serializable
    @SerialName("sepaLastschrift")
    data class SepaLastschrift(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    @Serializable
    @SerialName("twint")
    data class Twint(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
    ) : PaymentMethodDraft

    /**
     * No variant checks its fields, so maskedCreditCard holds whatever string it is given.
     */
    @Serializable
    @SerialName("visa")
    data class Visa(
        override val alias: String,
        override val paymentProviderType: PaymentProviderType,
        @Contextual
        override val expiry: PaymentMethodExpiry,
        override val maskedCreditCard: String,
    ) : ExpiringPaymentMethodDraft
}
