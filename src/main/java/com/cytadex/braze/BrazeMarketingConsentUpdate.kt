/*
 * Closed set of consent changes: one variant carries a device-level value, the other an
 * account-level value, both nullable.
 */
package com.cytadex.braze

sealed interface BrazeMarketingConsentUpdate {

    data class BrazeDeviceUpdateMarketingConsent(val marketingConsent: Boolean?) :
        BrazeMarketingConsentUpdate

    data class BrazeAccountUpdateMarketingConsent(val marketingConsent: Boolean?) :
        BrazeMarketingConsentUpdate
}
