/*
 * Declares access token operations: a suspending fetch, a clear, and a direct read of the current
 * OpenIdConnectAccessToken.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;

public interface AccessTokenStore {
    Object fetchAccessToken(kotlin.coroutines.Continuation continuation);

    void clearAccessToken();

    OpenIdConnectAccessToken getAccessToken();
}
