package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.internal.ApiResult

private val EMAIL = Regex("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

/**
 * The trimmed address when it has one local part, an "@" and a dotted domain; else the failure.
 */
internal fun validateEmail(email: String): ApiResult<String, IllegalArgumentException> {
    val trimmed = email.trim()
    return if (EMAIL.matches(trimmed)) ApiResult.Success(trimmed)
    else ApiResult.Failure(IllegalArgumentException("Invalid e-mail address: '$email'"))
}

/**
 * The number in international form: spaces, dashes, dots and brackets are dropped and a leading
 * "00" becomes "+". It must then be "+" and 7 to 15 digits (E.164).
 */
internal fun normalizeAndValidatePhoneNumber(phone: String): ApiResult<String, IllegalArgumentException> {
    var normalized = phone.filterNot { it.isWhitespace() || it in "-.()/" }
    if (normalized.startsWith("00")) normalized = "+" + normalized.substring(2)
    return if (Regex("^\\+[1-9][0-9]{6,14}$").matches(normalized)) ApiResult.Success(normalized)
    else ApiResult.Failure(IllegalArgumentException("Invalid phone number: '$phone'"))
}
