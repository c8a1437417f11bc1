package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.invoice.Transaction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.ListSerializer

/** Serializers of the transaction endpoints' bodies, in the SDK's JSON. */
internal object TransactionSerializers {
    /** A page of transactions: a list of them. */
    val pageSerializer: KSerializer<List<Transaction>> = ListSerializer(PolymorphicSerializer(Transaction::class))
}
