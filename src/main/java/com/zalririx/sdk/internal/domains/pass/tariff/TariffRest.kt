/*
 * Holds a tariff for kotlinx.serialization and exposes it through the Tariff interface, each
 * accessor returning the stored property.
 */
package com.zalririx.sdk.internal.domains.pass.tariff

import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.internal.PassMetaListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tariffId property maps to the key "id", and passMetas goes through PassMetaListSerializer
 * instead of a generated serializer.
 */
@Serializable
internal data class TariffRest(
    @SerialName("id") val tariffId: TariffIdRest,
    val name: String,
    @Serializable(PassMetaListSerializer::class) val passMetas: List<PassMeta>
) : Tariff {
    override fun name(): String {
        return name
    }

    override fun passMetas(): List<PassMeta> {
        return passMetas
    }

    override fun tariffId(): TariffId {
        // Returns the TariffIdRest, whose non-blank check already ran on decoding.
        return tariffId
    }
}
