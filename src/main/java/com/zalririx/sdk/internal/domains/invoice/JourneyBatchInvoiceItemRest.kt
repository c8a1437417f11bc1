/*
 * Serializable REST form of a journey-batch invoice item; it holds only a money amount and returns
 * it through the JourneyBatchInvoiceItem getter.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyBatchInvoiceItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this class is serialized polymorphically, this name is written as its type discriminator
 * value.
 */
@SerialName("journeyBatch")
@Serializable
internal data class JourneyBatchInvoiceItemRest(
    @SerialName("amount")
    val amount: Money
) : JourneyBatchInvoiceItem {

    override fun amount(): Money = amount
}
