package com.zalririx.sdk.api.oidc

import java.net.URL

/**
 * Moves a user signed in with the SDK's own token over to OpenID Connect: the old token is
 * exchanged for an OIDC token, and cleared once the OIDC session is in place.
 */
interface OpenIDConnectMigrationSupport {
    fun clearOldTokenFollowingMigration(): Result<Unit>

    fun prepareTokenToOpenIDConnectMigration(clientId: ClientId, url: URL?)

    /** Why the old token was not cleared. */
    sealed class ClearTokenError : Exception() {
        data object MissingOldToken : ClearTokenError()

        data object MissingOIDCSession : ClearTokenError()
    }
}
