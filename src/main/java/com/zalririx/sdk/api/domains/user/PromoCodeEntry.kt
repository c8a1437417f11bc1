/*
 * A serializable holder for an optional promo code, with a private constructor so that callers use
 * create.
 */
package com.zalririx.sdk.api.domains.user

import kotlinx.serialization.Serializable

@Serializable
public data class PromoCodeEntry private constructor(
    @get:JvmName("promoCode") val promoCode: String?
) {
    public companion object {
        @JvmStatic
        public fun create(promoCode: String?): PromoCodeEntry =
            PromoCodeEntry(promoCode)
    }
}
