package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.user.ClassLevel

/** A pass of a tariff, in a class. */
interface TariffPass : Pass {
    fun tariffId2(): String
    fun classLevel(): ClassLevel
}
