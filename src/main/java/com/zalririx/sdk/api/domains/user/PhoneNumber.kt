/*
 * Wraps a phone number in the normalized form returned by normalizeAndValidatePhoneNumber. Two
 * inputs that normalize to the same text are therefore equal, hash alike and print alike.
 */
package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.internal.domains.user.normalizeAndValidatePhoneNumber
import com.zalririx.sdk.internal.ApiResult

/**
 * A class to represent a normalized phone number.
 */
public class PhoneNumber(phone: String) {

    /**
     * On Failure the error is thrown, so construction fails instead of yielding an unchecked
     * number.
     */
    private val phoneNumber: String = when (val result = normalizeAndValidatePhoneNumber(phone)) {
        is ApiResult.Failure -> throw result.error
        is ApiResult.Success -> result.value
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is PhoneNumber && other.phoneNumber == this.phoneNumber)

    /**
     * Get the phone number as a [String]
     */
    public val value: String get() = this.phoneNumber

    override fun hashCode(): Int =
        this.phoneNumber.hashCode()

    override fun toString(): String =
        this.phoneNumber
}
