package com.zalririx.sdk.internal.domains

/**
 * The app's domain at the SDK server; it names the token audience.
 */
data class AppDomain private constructor(val value: String) {
    companion object {
        @JvmStatic
        fun of(value: String): AppDomain = AppDomain(value)
    }
}
