package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.http.AuthorizationStyle

/**
 * What the app sets up the SDK with: who it is, the SDK server and how calls are authorized.
 */
data class ZalririxSdkParameters(
    val appDomain: AppDomain,
    val appName: AppName,
    val zalririxServerUrl: String,
    val customHeaders: Map<String, String>,
    val authorizationStyle: AuthorizationStyle,
    val quickStartStationLookup: Boolean
)
