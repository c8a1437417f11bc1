package com.zalririx.sdk.internal.domains

/**
 * The app's name, the product token of the User-Agent.
 */
data class AppName private constructor(val value: String) {
    companion object {
        @JvmStatic
        fun of(value: String): AppName = AppName(value)
    }
}
