/*
 * Wraps a billing account name string so it serializes as a bare string and satisfies
 * BillingAccountName.
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

import com.zalririx.sdk.api.domains.user.payment.BillingAccountName

import kotlin.jvm.JvmInline

@Serializable
@JvmInline
internal value class BillingAccountNameRest(@field:Keep val value: String) : BillingAccountName {
    override fun value(): String = value
}
