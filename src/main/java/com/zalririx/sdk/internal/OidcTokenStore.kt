/*
 * Keeps an OpenID Connect token in SharedPreferences behind an in-memory cache. saveToken fills
 * the cache, writes the fields and notifies listeners. loadToken serves the cache and otherwise
 * reads and caches the stored fields. clearToken removes the stored fields, empties the cache and
 * may notify. Storage errors are caught inside each of these three methods and never reach the
 * caller.
 */
package com.zalririx.sdk.internal

import androidx.core.content.edit

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken

internal class OidcTokenStore(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
) : TokenStorage() {

    companion object {
        private const val KEY_ACCESS = "com.zalririx.sdk.oidc.access"
        private const val KEY_REFRESH = "com.zalririx.sdk.oidc.refresh"
        private const val KEY_SCOPE = "com.zalririx.sdk.oidc.scope"
        private const val KEY_TYPE = "com.zalririx.sdk.oidc.type"
        private const val KEY_EXPIRES_AT_MILLIS = "com.zalririx.sdk.oidc.expiresAtEpochMilli"
    }

    /**
     * Set on save and on the first successful load, and reset by clearToken; while null, every
     * loadToken goes back to preferences.
     */
    private var cachedToken: OpenIdConnectAccessToken? = null

    override fun saveToken(token: ZalririxAuthorizationToken, expiresAt: Instant) {
        // The cast runs outside runCatching, so any other token type throws to the caller before
        // anything is cached or written.
        token as OpenIdConnectAccessToken
        token.expiresAt.toEpochMilli()
        cachedToken = token

        // If writing fails, notifyTokenChanged is skipped, but the cache already holds the new
        // token.
        runCatching {
            writePreferences(token)
            notifyTokenChanged(token)
        }
            .onFailure {
                it.message
            }
    }

    override fun loadToken(): OpenIdConnectAccessToken? {
        // A cached token is returned without any expiry check.
        if (cachedToken != null) {
            return cachedToken
        }

        // A missing token yields null here, which leaves the cache null so the next call reads
        // again; a throwing read is also turned into null.
        return runCatching { readPreferences() }
            .onSuccess {
                cachedToken = it
            }
            .onFailure {
                it.message
            }
            .getOrNull()
    }

    override fun clearToken(notify: Boolean) {
        runCatching { clearPreferences() }
            .onFailure { it.message }

        // The cache is cleared even when removing the preferences failed.
        cachedToken = null

        if (notify) {
            notifyTokenCleared()
        }
    }

    fun readPreferences(): OpenIdConnectAccessToken? {
        val preferences = sharedPreferencesProvider.get()
        // The access key alone decides whether a token is stored.
        if (!preferences.contains(KEY_ACCESS)) {
            return null
        }

        // Refresh, scope and type must also be present; if any is missing, the non-null assertions
        // throw, and loadToken reports that as null.
        val access = preferences.getString(KEY_ACCESS, null)!!
        val refresh = preferences.getString(KEY_REFRESH, null)!!
        val scope = preferences.getString(KEY_SCOPE, null)
        val type = preferences.getString(KEY_TYPE, null)
        // A missing expiry reads as 0, which is the epoch instant.
        val expiresAtEpochMilli = preferences.getLong(
            KEY_EXPIRES_AT_MILLIS,
            0L
        )
        return OpenIdConnectAccessToken(
            access,
            Instant.ofEpochMilli(expiresAtEpochMilli),
            refresh,
            scope!!,
            type!!
        )
    }

    fun writePreferences(token: OpenIdConnectAccessToken) {
        // The androidx edit helper applies asynchronously by default, so right after a save the
        // cache, not the file, is what loadToken returns.
        sharedPreferencesProvider.get().edit {
            putString(KEY_ACCESS, token.accessToken)
            putString(KEY_REFRESH, token.refreshToken)
            putString(KEY_SCOPE, token.scope)
            putString(KEY_TYPE, token.type)
            putLong(
                KEY_EXPIRES_AT_MILLIS,
                token.expiresAt.toEpochMilli()
            )
        }
    }

    fun clearPreferences() {
        sharedPreferencesProvider.get().edit {
            remove(KEY_ACCESS)
            remove(KEY_REFRESH)
            remove(KEY_SCOPE)
            remove(KEY_TYPE)
            remove(KEY_EXPIRES_AT_MILLIS)
        }
    }
}
