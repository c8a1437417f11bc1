package com.zalririx.sdk.api.domains.pass.zone

import com.google.android.gms.common.internal.Preconditions

import kotlinx.serialization.Serializable

/**
 * Identifier of a zone; must not be empty.
 */
@Serializable
@JvmInline
value class ZoneId internal constructor(val value: String) {
    init {
        // Rejects empty text, so every ZoneId holds a non-empty value.
        Preconditions.checkNotEmpty(value)
    }
}
