/*
 * Holds device-level and account-level marketing consent together; either may be null.
 */
package com.cytadex.braze

data class BrazeMarketingConsent(
    val deviceMarketingConsent: Boolean?,
    val accountMarketingConsent: Boolean?
)
