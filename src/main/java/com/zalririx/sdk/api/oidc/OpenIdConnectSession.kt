package com.zalririx.sdk.api.oidc

import com.zalririx.sdk.api.Session

/**
 * A session signed in through the app's OpenID Connect identity provider.
 */
interface OpenIdConnectSession : Session
