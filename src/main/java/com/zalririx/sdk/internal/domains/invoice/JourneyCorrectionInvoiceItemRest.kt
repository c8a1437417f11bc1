/*
 * Serializable REST form of a journey-correction invoice item, holding a money amount and the
 * instant of correction, both returned through the JourneyCorrectionInvoiceItem getters.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyCorrectionInvoiceItem
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is the polymorphic type discriminator value; correctedAt has no SerialName, so its JSON key
 * is the property name itself.
 */
@SerialName("journeyCorrection")
@Serializable
internal data class JourneyCorrectionInvoiceItemRest(
    @SerialName("amount")
    val amount: Money,
    // Instant is resolved through the contextual serializers module
    @Contextual
    val correctedAt: Instant
) : JourneyCorrectionInvoiceItem {

    override fun amount(): Money = amount

    override fun correctedAt(): Instant = correctedAt
}
