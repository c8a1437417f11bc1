package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.user.ClassLevel

/** A half fare pass of a tariff, in a class. */
interface HalfFarePass : Pass {
    fun tariffId2(): String
    fun classLevel(): ClassLevel
}
