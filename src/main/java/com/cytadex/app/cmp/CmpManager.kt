/*
 * Application-wide singleton that picks the consent provider from a private preference, builds the
 * matching CmpLauncher and exposes stored IAB consent strings as JSON. setProviderType persists a
 * new type, clears the cached launcher so the next createLauncher builds the new provider, and
 * posts to consentChanged so consentUpdates observers can react.
 */
package com.cytadex.app.cmp

import android.app.Activity
import android.content.Context
import android.os.ConditionVariable
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import com.cytadex.app.CytadexAppApplication
import com.cytadex.commons.extension.getOrCreate
import com.cytadex.app.cmp.cytadex.CytadexCmpProvider
import com.cytadex.app.cmp.google.GoogleCmpProvider
import consent.UndefinedCmpProvider
import prefs.BooleanPreferenceKey
import java.util.concurrent.atomic.AtomicReference
import logging.Logger
import org.json.JSONObject
import utils.SingletonHolder

class CmpManager(val app: CytadexAppApplication) {
    val providerTypePref = BooleanPreferenceKey.Enum("provider_type", CmpProviderType.CODER, CmpProviderType.UNDEFINED)
    val launcher = AtomicReference<CmpLauncher?>(null)
    val consentChanged = MutableLiveData<Unit>()

    val consentUpdates: MutableLiveData<Unit> = consentChanged

    /**
     * The launcher is held in an AtomicReference that setProviderType resets to null.
     */
    fun createLauncher(): CmpLauncher = launcher.getOrCreate {
        when (val providerType = getProviderType()) {
            CmpProviderType.CYTADEX -> {
                // An opened ConditionVariable means anything waiting on initialized does not block
                // for these providers.
                CytadexCmpProvider(app, providerType, ConditionVariable(true), false)
            }
            CmpProviderType.UNDEFINED -> {
                UndefinedCmpProvider(app, providerType, ConditionVariable(true), null)
            }
            CmpProviderType.GOOGLE -> {
                GoogleCmpProvider(app)
            }
        }
    }

    /**
     * Android's JSONObject.put drops a key when the value is null, so unset strings are omitted;
     * with only a TC string stored the result is {"version":2,"IABTCF_TCString":"…"}.
     */
    fun getConsentJson(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app);
        return with(JSONObject()) {
            put("version", 2)
            put("IABTCF_TCString", preferences.getString("IABTCF_TCString", null))
            put("IABGPP_HDR_GppString", preferences.getString("IABGPP_HDR_GppString", null))
            put("IABGPP_GppSID", preferences.getString("IABGPP_GppSID", null))
            return@with toString()
        }
    }

    fun getProviderType(): CmpProviderType {
        // A missing or unreadable stored value falls back to UNDEFINED.
        return providerTypePref.get(app.getSharedPreferences("cmp_manager", Context.MODE_PRIVATE)) ?: CmpProviderType.UNDEFINED
    }

    /**
     * runCatching turns a provider's thrown IOException into a failed Result, which
     * CmpConsentLauncher logs instead of crashing.
     */
    suspend fun loadLauncher(activity: Activity) = runCatching {
        createLauncher().loadLauncher(activity)
    }

    fun setProviderType(type: CmpProviderType) {
        val preferences = app.getSharedPreferences("cmp_manager", Context.MODE_PRIVATE)
        // Setting the current type again does nothing: no launcher reset and no notification.
        if (type != providerTypePref.get(preferences)) {
            Logger.info("CmpManager", "setProviderType: $type")
            providerTypePref.set(preferences, type)
            launcher.set(null)
            // postValue lets this run off the main thread.
            consentChanged.postValue(Unit)
        }
    }

    companion object : SingletonHolder<CmpManager, CytadexAppApplication>() {
        override fun create(arg: CytadexAppApplication): CmpManager = CmpManager(arg)

        @JvmStatic
        fun getInstance(): CmpManager = get()
    }
}
