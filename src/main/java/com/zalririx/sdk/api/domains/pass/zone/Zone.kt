package com.zalririx.sdk.api.domains.pass.zone

/** A fare zone that a pass can cover. */
interface Zone {
    fun id(): ZoneId
    fun name(): String
}
