/*
 * Describes OpenID Connect authorization settings as a serializable AuthorizationStyle, built from
 * a client ID plus a token service URL with a fixed default.
 */
package com.zalririx.sdk.api.http

import com.zalririx.sdk.api.oidc.ClientId
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import java.net.URL

@Serializable
data class OpenIdConnectAuthorizationStyle
    constructor(
        val clientId: ClientId,
        @Contextual val stsUrl: URL = URL("https://sts.zalririx.com/oauth2/"),
        // Always written out, even when it holds the default value.
        @EncodeDefault override val type: String = "oidc",
    ) : AuthorizationStyle
