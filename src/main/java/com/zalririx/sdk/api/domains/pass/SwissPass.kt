package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.swisspass.CkmNumber
import com.zalririx.sdk.api.domains.user.ClassLevel

/** A SwissPass, known by its CKM number, in a class. */
interface SwissPass : Pass {
    fun ckmNumber(): CkmNumber
    fun classLevel(): ClassLevel
}
