/*
 * Produces the access token string used by callers of DeviceAuthManager. getAccessToken first runs
 * the device-token migration while the preference flag is unset, then goes through
 * getTokenWithRetry, getToken and getCachedToken, refreshing over the network only under LOCK. If
 * the migration throws, it falls back to the current Firebase user's ID token instead. cachedToken
 * records the last network fetch with elapsed-realtime bounds, which lets a stored token outlive
 * its wall-clock margin. getCachedToken asserts a background thread, so every path except the
 * migration check must run off the main thread.
 */
package com.cytadex.auth

import android.content.Context
import android.os.SystemClock
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.cytadex.CytadexExecutors
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.cytadex.commons.request.isIoError
import com.cytadex.core.model.network.UnauthorizedException
import com.cytadex.domain.auth.AuthenticationInfoRefreshTokenSyncUseCase
import com.cytadex.domain.auth.GetAuthenticationInfoSyncUseCase
import com.cytadex.util.time.DateFormats
import logging.Logger
import app.tasks2.NetworkTokenTimestamps
import ir.DeviceTokenMigrator
import util.NetworkUtils
import util.Preconditions2
import utilities.RetryBackoff
import crash.CrashReporter
import java.util.concurrent.atomic.AtomicReference

object DeviceAuthTokenProvider {
    /**
     * Serializes refreshes so that callers missing the cache at the same moment trigger one
     * network request rather than several.
     */
    val LOCK = Any()
    /**
     * Written only by refreshToken and read only by getCachedToken; it lives in memory for the
     * process.
     */
    val cachedToken = AtomicReference<NetworkTokenTimestamps?>(null)

    fun getToken(context: Context): AuthenticationToken {
        val cachedToken = getCachedToken(context = context)
        if (cachedToken != null) {
            Logger.debug("GetDeviceAuthToken", "cached token is valid")
            return cachedToken
        }
        synchronized(LOCK) {
            // Re-read inside the lock because a thread that held it earlier may already have
            // refreshed and stored a new token.
            val cachedTokenInSynchronizedBlock = getCachedToken(context = context)
            return if (cachedTokenInSynchronizedBlock == null) {
                Logger.debug("GetDeviceAuthToken", "Trying to retrieve access token from network.")
                refreshToken(context = context)
            } else {
                Logger.debug("GetDeviceAuthToken", "cached token is valid inside synchronized block")
                return cachedTokenInSynchronizedBlock
            }
        }
    }

    tailrec fun getTokenWithRetry(
        context: Context,
        attempt: Int,
    ): AuthenticationToken {
        // getAccessToken starts at attempt 1, so getToken runs at most four times; every failure
        // is logged and recorded, including the last one.
        return try {
            getToken(context)
        } catch (e: Exception) {
            Logger.error("GetDeviceAuthToken", e, "getNetworkAccessToken attempt #$attempt failed!")
            val exception = DeviceAuthManager.AuthException(
                "getNetworkAccessToken attempt #$attempt failed!",
                e
            )
            CrashReporter.getInstance().recordException(exception)
            // Retry only network failures while connected, up to the fourth attempt
            if (attempt >= 4 || !isIoError(3, e) || !NetworkUtils.isConnected(context)) {
                // The original exception is rethrown, not the wrapped AuthException, which only
                // goes to the crash reporter.
                throw e
            } else {
                RetryBackoff.waitBeforeRetry(attempt)
                getTokenWithRetry(context, attempt + 1)
            }
        }
    }

    fun getCachedToken(context: Context): AuthenticationToken? {
        Preconditions2.assertBackgroundThread()
        // Any read failure is treated as an empty cache, which leads getToken into a network
        // refresh.
        val cachedInfo = try {
            val authInfo = GetAuthenticationInfoSyncUseCase(context)
            authInfo?.let {
                val accessToken = AuthenticationToken(
                    it.accessToken.issueTime,
                    it.accessToken.expirationTime,
                    it.accessToken.token
                )
                val identityToken = AuthenticationToken(
                    it.refreshToken.issueTime,
                    it.refreshToken.expirationTime,
                    it.refreshToken.token
                )
                AuthenticationInfo(accessToken, identityToken)
            }
        } catch (e: Exception) {
            Logger.warning("DeviceAuthManager", e, "Failed to read authentication information.")
            null
        }
        // Only the access token is checked; the refresh-token copy built above is never read here.
        val cachedAuthToken = cachedInfo?.accessToken ?: return null
        if (cachedAuthToken.isValid()) {
            return cachedAuthToken
        }

        val lastSavedAuthToken = cachedToken.get()
        // A token past its wall-clock margin is still accepted when it equals the one fetched last
        // in this process and that fetch's elapsed-realtime window is still open.
        return if (lastSavedAuthToken != null && lastSavedAuthToken.authToken == cachedAuthToken && lastSavedAuthToken.isValid()) {
            cachedAuthToken
        } else null
    }

    // A token counts as expired once 90% of its lifetime has passed
    private fun AuthenticationToken.isValid(): Boolean {
        val time = System.currentTimeMillis()
        val issued = issueTime
        // Example in ms: issued 0, expiring 3,600,000 gives 3,600,000 - 360,000 = 3,240,000, so
        // the token counts as valid until minute 54.
        val expiration = expirationTime - (expirationTime - issued) / 10
        val isValid = time < expiration
        Logger.debug(
            "GetDeviceAuthToken",
            "isValid: time=%s, issued=%s, expiration=%s, isValid=%s",
            DateFormats.format(time),
            DateFormats.format(issued),
            DateFormats.format(expiration),
            isValid
        )
        return isValid
    }

    // Same 90% margin, measured on the elapsed realtime clock from when the token was fetched
    private fun NetworkTokenTimestamps.isValid(): Boolean {
        val time = System.currentTimeMillis()
        val issued = authToken.issueTime
        val expiration = authToken.expirationTime - (authToken.expirationTime - issued) / 10
        val isValid = time < expiration
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val networkExpiration = expirationTimestamp - (expirationTimestamp - issuedAtTimestamp) / 10
        // Fails if elapsedRealtime is below the recorded fetch time as well as after the window
        // closes.
        val isNetworkValid = issuedAtTimestamp <= elapsedRealtime && elapsedRealtime < networkExpiration
        Logger.debug(
            "GetDeviceAuthToken",
            "isLastSavedTokenValid: time=%s, issued=%s, expiration=%s, isValid=%s, isNetworkValid=%s",
            DateFormats.format(time),
            DateFormats.format(issued),
            DateFormats.format(expiration),
            isValid,
            isNetworkValid
        )
        // Only the elapsed-realtime result decides; the wall-clock result is only logged.
        return isNetworkValid
    }

    fun refreshToken(context: Context): AuthenticationToken {
        return try {
            val authInfoRefresh = AuthenticationInfoRefreshTokenSyncUseCase(context)
                ?: throw DeviceAuthManager.AuthException("Failed to refresh token")
            Logger.debug("GetDeviceAuthToken", "retrieved token from network")
            val identityToken = authInfoRefresh.accessToken
            // The window copies the token's own lifetime onto elapsedRealtime. For example, a
            // 3,600,000 ms token fetched at elapsed 10,000 gets bounds 10,000 to 3,610,000, which
            // isValid trims to 3,250,000.
            val diff = identityToken.expirationTime - identityToken.issueTime
            val requestTimestamp = SystemClock.elapsedRealtime()
            val newAuthToken = AuthenticationToken(identityToken.issueTime, identityToken.expirationTime, identityToken.token)
            cachedToken.set(
                NetworkTokenTimestamps(
                    newAuthToken,
                    requestTimestamp,
                    requestTimestamp + diff
                )
            )
            newAuthToken
        } catch (e: UnauthorizedException) {
            throw DeviceAuthManager.AuthException("Device refresh token failure!", e)
        }
    }

    fun getAccessToken(context: Context): String {
        // runCatching covers only the migration; an exception from getTokenWithRetry in onSuccess
        // propagates to the caller with no Firebase fallback.
        val accessToken = context.runCatching {
            val preferences = context.getSharedPreferences("device_auth_manager", Context.MODE_PRIVATE)
            val useCytadexTokenFlag = DeviceAuthManager.useCytadexTokenFlag.get(preferences)
            if (!useCytadexTokenFlag) {
                synchronized(DeviceTokenMigrator.lock) {
                    // Preferences are read again under the migrator's lock so that a migration
                    // finished by another thread is seen and not repeated.
                    val lockedPreferences = context.getSharedPreferences("device_auth_manager", Context.MODE_PRIVATE)
                    if (!DeviceAuthManager.useCytadexTokenFlag.get(lockedPreferences)) {
                        DeviceTokenMigrator.migrate(context)
                    }
                }
            }
        }.fold(
            onSuccess = {
                getTokenWithRetry(context, 1).token
            },
            onFailure = {
                Logger.warning("GetDeviceAuthToken", it, "Failed to migrate device token, fallback to firebase token")

                val exception = DeviceAuthManager.AuthException(
                    "Failed to migrate device token, fallback to firebase token",
                    it
                )
                CrashReporter.getInstance().recordException(exception)
                Tasks.await(
                    Tasks.call(CytadexExecutors.COMPUTATION) {
                        // A missing user or a null token throws the same AuthException;
                        // getIdToken(false) does not force a token refresh. Tasks.await blocks the
                        // calling thread until this inner task finishes.
                        val user = FirebaseAuth.getInstance().currentUser ?: throw exception
                        Tasks.await(user.getIdToken(false)).token ?: throw exception
                    }
                        .addOnFailureListener(CytadexExecutors.COMPUTATION) {
                            Logger.error(
                                "AuthenticationManager",
                                it,
                                "getFirebaseTokenTask: failure with exception: "
                            )
                        }
                )
            }
        )
        return accessToken
    }
}
