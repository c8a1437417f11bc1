/*
 * Checks failed responses for 401 or 403 and, when a user token was sent, marks the stored token
 * as revoked. One specific error code in the body is the only exception. The body is read from a
 * cloned buffer, so the response body is not consumed here. Parse errors are only printed, and the
 * token is still revoked.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import kotlinx.serialization.builtins.nullable
import okhttp3.Response
import java.nio.charset.Charset

internal class AuthorizationErrorHandler(private val tokenStorage: TokenStorage) {

    fun handleResponse(authorization: UserAuthorizationToken?, response: Response) {
        if (!response.isSuccessful && (response.code == 401 || response.code == 403)) {

            // Revocation is the default, so an empty, unreadable or non-matching body still
            // revokes.
            var shouldRevokeToken = true
            try {
                val body = response.body?.let {
                    it.source().run {
                        request(Long.MAX_VALUE)
                        buffer.clone().readString(Charset.forName("UTF-8"))
                    }
                }
                body?.let {
                    // With the nullable serializer, a JSON null body decodes to null and skips the
                    // code check.
                    JsonConverterFactoryProvider.json().decodeFromString(
                        ErrorResponseImpl.serializer().nullable,
                        body
                    )
                }?.let {
                    // A response with this error code leaves the token untouched
                    if (it.code == 67207172) {
                        shouldRevokeToken = false
                    }
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }

            // Without an authorization there is nothing to revoke, so the flag is ignored.
            if (authorization != null) {
                if (shouldRevokeToken) {
                    tokenStorage.setRevoked(true)
                }
            }
        }
    }

    companion object
}
