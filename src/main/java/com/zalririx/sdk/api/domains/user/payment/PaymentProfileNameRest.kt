/*
 * Implements PaymentProfileName as an inline value class serialized as its string, with @Keep
 * guarding the field against shrinking.
 */
package com.zalririx.sdk.api.domains.user.payment

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
internal value class PaymentProfileNameRest(@Keep val value: String) : PaymentProfileName {
    override fun value(): String = value
}
