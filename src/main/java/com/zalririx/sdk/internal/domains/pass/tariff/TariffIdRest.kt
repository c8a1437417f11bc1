/*
 * Wraps a tariff id as an inline value class that serializes as its plain string; construction
 * throws IllegalArgumentException for empty or whitespace-only ids, such as "  ".
 */
package com.zalririx.sdk.internal.domains.pass.tariff

import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
internal value class TariffIdRest(val value: String) : TariffId {
    init {
        require(value.isNotBlank()) { "tariffId must not be blank: '$value'" }
    }

    /**
     * returns the String representation of the tariffId.
     */
    override fun value(): String {
        return value
    }
}
