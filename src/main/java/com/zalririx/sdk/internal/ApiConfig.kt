package com.zalririx.sdk.internal

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle

/**
 * Holds the authorization style and additional HTTP headers used when communicating with the API.
 *
 * Replacing the headers is synchronized on the underlying map.
 */
class ApiConfig {

    private val headersMap = mutableMapOf<String, String>()

    /**
     * The getter returns a snapshot of the backing map taken under its lock.
     */
    var headers: Map<String, String>
        get() = synchronized(headersMap) { headersMap.toMap() }
        set(value) = synchronized(headersMap) {
            // Clear then putAll replaces the whole set, and keys missing from the new map are
            // dropped.
            headersMap.clear()
            headersMap.putAll(value)
        }

    var authorizationStyle: AuthorizationStyle = PlainAuthorizationStyle()

}
