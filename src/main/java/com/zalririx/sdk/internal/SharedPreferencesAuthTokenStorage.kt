/*
 * Keeps the auth token string and its expiry millis in SharedPreferences, and tells the
 * TokenStorage base about changes and clears. Failures are swallowed: loading then yields null,
 * and saving or clearing just stops.
 */
package com.zalririx.sdk.internal

import android.content.SharedPreferences
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken

internal class SharedPreferencesAuthTokenStorage(
    private val preferencesProvider: SharedPreferencesProvider,
) : TokenStorage() {

    override fun saveToken(token: ZalririxAuthorizationToken, instant: Instant) {
        // The token must be a UserAuthorizationToken; this cast runs before storeToken's try
        // block, so any other type throws to the caller.
        storeToken(token as UserAuthorizationToken, instant)
    }

    override fun loadToken(): UserAuthorizationToken? {
        var authToken: UserAuthorizationToken? = null
        try {
            // A missing key leaves the result null, and an exception from reading or from create
            // is caught, also giving null.
            val encodedString: String? = preferencesProvider.get().getString(AUTHEN_KEY_PREF, null)
            if (encodedString != null) {
                authToken = UserAuthorizationToken.create(encodedString)
            }
        } catch (t: Throwable) {
            t.message
        }

        return authToken
    }

    override fun clearToken(clearAll: Boolean) {
        try {
            val token_prefs: SharedPreferences.Editor = preferencesProvider.get().edit()
            token_prefs.remove(AUTHEN_KEY_PREF)
            token_prefs.remove(TOKEN_EXPIRATION_PREF)
            token_prefs.apply()
        } catch (t: Exception) {
            t.message
        }

        // Both keys are removed either way; listeners are notified of the clear only when clearAll
        // is true.
        if (!clearAll) {
            return
        }

        notifyTokenCleared()
    }

    fun storeToken(token: UserAuthorizationToken, expiresAt: Instant) {
        try {
            val token_prefs = preferencesProvider.get().edit()
            token_prefs.putString(AUTHEN_KEY_PREF, token.value())
            token_prefs.putLong(TOKEN_EXPIRATION_PREF, expiresAt.toEpochMilli())
            // apply queues the write without waiting, so notifyTokenChanged can run before the
            // values reach disk; if anything earlier throws, no notification is sent.
            token_prefs.apply()

            notifyTokenChanged(token)
        } catch (t: Throwable) {
            t.message
        }
    }

    companion object {
        private const val AUTHEN_KEY_PREF = "com.zalririx.sdk.auth-token-enc"
        private const val TOKEN_EXPIRATION_PREF = "zalririx-sdk-token_expire"
    }
}
