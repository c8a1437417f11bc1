package com.zalririx.sdk.api.oidc

import kotlinx.serialization.Serializable

/**
 * The OpenID Connect client the app is registered as.
 */
@Serializable
data class ClientId(val value: String)
