package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters

/**
 * The SDK's tokens: the user's token store, the OpenID Connect one and the loader that refreshes an
 * access token; the first commit names no call of it yet.
 */
internal class TokenManager(
    private val context: Context,
    private val sdkParameters: ZalririxSdkParameters,
    val tokenStorage: TokenStorage,
    val oidcTokenStorage: TokenStorage,
    val tokenLoader: AccessTokenStore
)
