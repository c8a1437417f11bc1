package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.user.ClassLevel

/** A pass of a kind that a tariff describes by its meta id and display name. */
interface GenericPass : Pass {
    fun tariffId2(): String
    fun classLevel(): ClassLevel
    fun metaId(): String
    fun displayName(): String
}
