package com.cytadex.app.general.settings.privacy

import android.content.Context
import android.content.SharedPreferences
import logging.Logger
import org.json.JSONObject
import pl.CarbonConsentState

/**
 * The user's privacy choices, kept in the "privacy_settings" preferences: background location
 * tracking, selling data, data sharing, carbon consent and personalized ads. Changes go through an
 * [Editor] and are stored together by its [Editor.save].
 */
class PrivacyConsentManager(val preferences: SharedPreferences) {

    fun isBackgroundLocationTracking(): Boolean = backgroundTrackingKey.read(preferences)

    fun getAllowSellingData(): Boolean = sellingDataKey.read(preferences)

    /** The stored data sharing choice; null while the user has made none. */
    fun getDataSharing(): Boolean? = dataSharingKey.readOrNull(preferences)

    fun getCarbonConsent(): CarbonConsentState? = carbonConsentKey.read(preferences)

    /** The stored personalized ads choice; null while the user has made none. */
    fun getPersonalizedAds(): Boolean? = personalizedAdsKey.readOrNull(preferences)

    fun edit(): Editor = Editor()

    /**
     * Stages changes in one preferences editor. [changedFlags] marks what changed: 0x1 background
     * tracking, 0x2 selling data, 0x4 data sharing, 0x8 personalized ads, 0x10 carbon consent.
     */
    inner class Editor {
        val preferences: SharedPreferences get() = this@PrivacyConsentManager.preferences
        private val editor: SharedPreferences.Editor = preferences.edit()
        var changedFlags = 0

        fun sharedEditor(): SharedPreferences.Editor = editor

        /** Only a value other than the stored one is written and flagged. */
        fun setDataSharing(enabled: Boolean) {
            if (enabled != getDataSharing()) {
                editor.putBoolean(dataSharingKey.key, enabled)
                changedFlags = changedFlags or 0x4
            }
        }

        /** Only a value other than the stored one is written and flagged. */
        fun setPersonalizedAds(enabled: Boolean) {
            if (enabled != getPersonalizedAds()) {
                editor.putBoolean(personalizedAdsKey.key, enabled)
                changedFlags = changedFlags or 0x8
            }
        }

        fun save() {
            editor.apply()
            if (changedFlags != 0) {
                Logger.info("PrivacyConsentManager", "Privacy settings changed, flags=0x%x", changedFlags)
            }
        }
    }

    /** A boolean choice kept under [key], [defaultValue] while unset. */
    class BooleanKey(val key: String, val defaultValue: Boolean) {
        fun read(preferences: SharedPreferences): Boolean = preferences.getBoolean(key, defaultValue)

        /** A stored choice, or the default when there is none. */
        fun read(value: Boolean?): Boolean = value ?: defaultValue

        fun readOrNull(preferences: SharedPreferences): Boolean? =
            if (preferences.contains(key)) preferences.getBoolean(key, defaultValue) else null
    }

    /** The carbon consent and when it was given, kept as one JSON text under [key]. */
    class CarbonConsentKey(val key: String) {
        fun read(preferences: SharedPreferences): CarbonConsentState? =
            preferences.getString(key, null)?.let {
                val json = JSONObject(it)
                CarbonConsentState(json.getBoolean("enabled"), json.getLong("time"))
            }

        fun write(editor: SharedPreferences.Editor, state: CarbonConsentState) {
            editor.putString(key, JSONObject().put("enabled", state.enabled).put("time", state.time).toString())
        }
    }

    companion object {
        @JvmField val backgroundTrackingKey = BooleanKey("background_location_tracking", false)
        @JvmField val sellingDataKey = BooleanKey("allow_selling_data", true)
        @JvmField val dataSharingKey = BooleanKey("data_sharing", false)
        @JvmField val personalizedAdsKey = BooleanKey("personalized_ads", false)
        @JvmField val carbonConsentKey = CarbonConsentKey("carbon_consent")

        @JvmStatic
        fun from(context: Context): PrivacyConsentManager =
            PrivacyConsentManager(context.applicationContext.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE))
    }
}
