/*
 * Stores a marketing consent as two separate optional booleans, one for the device and one for the
 * account, in SharedPreferences under keys derived from "marketing_consent". It also pushes one
 * combined boolean to a Braze custom attribute named by the handler. writeValue stores or removes
 * each half, and readStored rebuilds the pair from whichever keys exist. readValue merges an
 * incoming one-sided update with the stored other half, and syncToBrazeUser ORs the halves before
 * setting or unsetting the attribute. A consent whose halves are both null is always represented
 * as null rather than as an object.
 */
package com.cytadex.braze

import android.content.SharedPreferences
import com.braze.BrazeUser

class MarketingConsentAttribute : BrazeAttributeHandler.AttributeHandlerBase("marketing_consent") {

    private val deviceKey = "marketing_consent" + ".device"
    private val accountKey = "marketing_consent" + ".account"

    override fun writeValue(editor: SharedPreferences.Editor, marketingConsent: Any) {
        marketingConsent as BrazeMarketingConsent
        val deviceMarketingConsent = marketingConsent.deviceMarketingConsent
        // A null half removes its key instead of writing false, so later reads see it as absent
        // and return null.
        if (deviceMarketingConsent != null) editor.putBoolean(deviceKey, deviceMarketingConsent) else editor.remove(deviceKey)
        val accountMarketingConsent = marketingConsent.accountMarketingConsent
        if (accountMarketingConsent != null) editor.putBoolean(accountKey, accountMarketingConsent) else editor.remove(accountKey)
    }

    override fun clearValue(editor: SharedPreferences.Editor) {
        editor.remove(deviceKey)
        editor.remove(accountKey)
    }

    override fun readStored(preferences: SharedPreferences): Any? {
        val deviceMarketingConsent = preferences.readBooleanOrNull(deviceKey)
        val accountMarketingConsent = preferences.readBooleanOrNull(accountKey)
        return if (deviceMarketingConsent != null || accountMarketingConsent != null) BrazeMarketingConsent(
            deviceMarketingConsent,
            accountMarketingConsent
        ) else null
    }

    /**
     * Keeps the untouched half as stored: a device update reads the account flag from preferences,
     * and an account update reads the device flag. A null update returns null without reading
     * anything.
     */
    override fun readValue(preferences: SharedPreferences, update: Any?): Any? {
        val consentUpdate = update as BrazeMarketingConsentUpdate? ?: return null
        val (deviceMarketingConsent, accountMarketingConsent) = when (consentUpdate) {
            is BrazeMarketingConsentUpdate.BrazeDeviceUpdateMarketingConsent -> Pair(consentUpdate.marketingConsent, preferences.readBooleanOrNull(accountKey))
            is BrazeMarketingConsentUpdate.BrazeAccountUpdateMarketingConsent -> Pair(preferences.readBooleanOrNull(deviceKey), consentUpdate.marketingConsent)
        }
        return if (deviceMarketingConsent != null || accountMarketingConsent != null) BrazeMarketingConsent(
            deviceMarketingConsent,
            accountMarketingConsent
        ) else null
    }

    override fun syncToBrazeUser(brazeUser: BrazeUser, marketingConsent: Any): Boolean {
        marketingConsent as BrazeMarketingConsent
        // Both null gives null and unsets the attribute; one null gives the other; otherwise OR
        // applies, so device false with account true sets true.
        val brazeMarketingValue = marketingConsent.deviceMarketingConsent.mask(marketingConsent.accountMarketingConsent)
        return if (brazeMarketingValue != null) brazeUser.setCustomUserAttribute(
            name, brazeMarketingValue
        ) else brazeUser.unsetCustomUserAttribute(name)
    }

    /**
     * contains is checked first because getBoolean's default of false could not be told apart from
     * a stored false.
     */
    private fun SharedPreferences.readBooleanOrNull(key: String): Boolean? =
        if (contains(key)) getBoolean(key, false) else null

    private fun Boolean?.mask(other: Boolean?): Boolean? = when {
        this == null && other == null -> null
        other == null -> this
        this == null -> other
        else -> this || other
    }
}
