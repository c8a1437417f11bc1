/*
 * A user client option that exposes only its text through value().
 */
package com.zalririx.sdk.api.domains

interface UserClientOption {
    fun value(): String
}
