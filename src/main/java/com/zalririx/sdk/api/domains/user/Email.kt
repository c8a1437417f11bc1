/*
 * Wraps an e-mail string that is checked once, at construction, and keeps whatever value
 * validateEmail returns on success. Equality, hash and text output all come from that one stored
 * string.
 */
package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.internal.domains.user.validateEmail
import com.zalririx.sdk.internal.ApiResult

/**
 * A class to represent a validated e-mail address.
 */
public class Email(email: String) {

    /**
     * A Failure result is thrown as its error, so no Email can exist for rejected input.
     */
    private val email: String = when (val result = validateEmail(email)) {
            is ApiResult.Failure -> throw result.error
            is ApiResult.Success -> result.value
        }

    override fun equals(other: Any?): Boolean =
        this === other || (other is Email && other.email == this.email)

    /**
     * Get the email as a [String]
     */
    public val value: String get() = this.email

    override fun hashCode(): Int =
        this.email.hashCode()

    override fun toString(): String =
        this.email
}
