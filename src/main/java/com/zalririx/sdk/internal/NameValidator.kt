package com.zalririx.sdk.internal

/**
 * Checks a user-given name before it is wrapped.
 */
object NameValidator {
    @JvmStatic
    fun validate(value: String) {
        require(value.isNotBlank()) { "name is blank" }
    }
}
