package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps one authorization token and tells its listeners when the token is stored or cleared.
 */
abstract class TokenStorage {

    interface Listener {
        fun onTokenChanged(token: ZalririxAuthorizationToken)
        fun onTokenCleared()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    abstract fun saveToken(token: ZalririxAuthorizationToken, expiresAt: Instant)

    abstract fun loadToken(): ZalririxAuthorizationToken?

    abstract fun clearToken(notify: Boolean)

    /** A revoked token is of no further use: it is cleared and the listeners are told. */
    fun setRevoked(revoked: Boolean) {
        if (revoked) clearToken(true)
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    protected fun notifyTokenChanged(token: ZalririxAuthorizationToken) {
        listeners.forEach { it.onTokenChanged(token) }
    }

    protected fun notifyTokenCleared() {
        listeners.forEach { it.onTokenCleared() }
    }
}
