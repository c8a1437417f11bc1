package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.invoice.Transaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A transaction as the server sends it; a Transaction without a type tag decodes as this class.
 */
@Serializable
internal data class TransactionRest(
    @SerialName("id") val transactionId: String
) : Transaction {
    override fun transactionId(): String = transactionId
}
