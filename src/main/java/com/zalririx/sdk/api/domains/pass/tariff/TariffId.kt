/*
 * A tariff's identifier, read as its string through value().
 */
package com.zalririx.sdk.api.domains.pass.tariff

interface TariffId {
    fun value(): String
}
