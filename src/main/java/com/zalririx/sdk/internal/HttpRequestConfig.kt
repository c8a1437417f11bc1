package com.zalririx.sdk.internal

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import com.zalririx.sdk.api.http.TokenAndHeaders

/**
 * What the SDK's requests carry besides its own token: the app's custom headers and the
 * authorization style, both set from the SDK's parameters. A rotating style adds the token and
 * headers that the app supplied last.
 */
class HttpRequestConfig {

    @Volatile
    private var customHeaders: Map<String, String> = emptyMap()

    @Volatile
    private var authorizationStyle: AuthorizationStyle? = null

    fun setCustomHeaders(customHeaders: Map<String, String>) {
        this.customHeaders = customHeaders
    }

    fun setAuthorizationStyle(authorizationStyle: AuthorizationStyle?) {
        this.authorizationStyle = authorizationStyle
    }

    /** The custom headers, with a rotating style's current headers over them. */
    fun headers(): Map<String, String> = customHeaders + (rotatingCredentials()?.headers ?: emptyMap())

    /** A rotating style's current token; null for the other styles, whose token the SDK keeps. */
    fun rotatingToken(): String? = rotatingCredentials()?.token

    private fun rotatingCredentials(): TokenAndHeaders? =
        (authorizationStyle as? RotatingAuthorizationStyle)?.let {
            it.updates.replayCache.lastOrNull() ?: it.initialTokenAndHeaders
        }
}
