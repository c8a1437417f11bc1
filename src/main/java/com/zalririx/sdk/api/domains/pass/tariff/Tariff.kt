package com.zalririx.sdk.api.domains.pass.tariff

import com.zalririx.sdk.api.domains.pass.PassMeta

/** A tariff of the community, with the kinds of passes it accepts. */
interface Tariff {
    fun tariffId(): TariffId
    fun name(): String
    fun passMetas(): List<PassMeta>
}
