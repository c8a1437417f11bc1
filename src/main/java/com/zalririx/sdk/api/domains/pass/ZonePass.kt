package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import com.zalririx.sdk.api.domains.user.ClassLevel

/** A pass of a tariff that is valid in the zones it lists. */
interface ZonePass : Pass {
    fun tariffId2(): String
    fun classLevel(): ClassLevel
    fun zoneIds(): List<ZoneId>
}
