/*
 * Holds a phone number that is normalized when it is built. An invalid number makes the
 * constructor throw the validation error.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.internal.domains.user.normalizeAndValidatePhoneNumber
import com.zalririx.sdk.internal.ApiResult

internal data class PhoneNumberRest(private var value: String) : SmsAuthenticator.PhoneNumber {

	init {
		// The raw input is replaced by its normalized form, so value(), equality and hashing all
		// use the normalized number.
		normalizeAndValidatePhoneNumber(value).also {
			when (it) {
				is ApiResult.Success -> value = it.value
				is ApiResult.Failure -> throw it.error
			}
		}
	}

	override fun value() = value
}
