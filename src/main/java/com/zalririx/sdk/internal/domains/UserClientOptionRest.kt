/*
 * Wraps a client option string in a serializable inline value that exposes it through
 * UserClientOption.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.UserClientOption
import kotlinx.serialization.Serializable

@Serializable @JvmInline internal value class UserClientOptionRest(val value: String): UserClientOption {
    override fun value(): String = value
}
