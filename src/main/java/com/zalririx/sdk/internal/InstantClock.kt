/*
 * Supplies the current Instant; a lambda can implement it.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

fun interface InstantClock {
    fun now(): Instant
}
