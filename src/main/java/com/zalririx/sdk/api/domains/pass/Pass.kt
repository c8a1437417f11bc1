package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.Instant

/**
 * A pass the user holds (a subscription, a travel card), as the SDK submits it. Sealed: each kind of
 * pass is one of the interfaces beside it.
 */
sealed interface Pass {
    fun id(): String
    fun validFrom(): Instant
    fun validTo(): Instant?
    fun createdAt(): Instant
}
