/*
 * Exchanges a subject token through the STS adapter for a token that is saved in tokenStorage, and
 * reports progress to a TokenValidationListener. validateSubjectToken calls onValidating before
 * returning, then runs the exchange in a coroutine on sdkScope. This means onSuccess or onFailure
 * arrive later, on that scope's dispatcher. On success the token is saved with its expiry before
 * the listener is told.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenExpiry
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A service that validates a token against the Secure Token Service (STS).
 */
class SubjectTokenValidator internal constructor(
    private val sdkParameters: ZalririxSdkParameters,
    private val tokenStorage: TokenStorage,
    private val stsAdapter: StsHttpAdapter,
    private val sdkScope: CoroutineScope
) : OpenIdConnectAuthenticator {

    companion object {}

    override fun validateSubjectToken(
        subjectToken: SubjectToken,
        deviceId: String,
        listener: TokenValidationListener
    ) {
        listener.onValidating(subjectToken)

        sdkScope.launch {
            // The audience is a fixed address with the app domain value appended as its last path
            // segment.
            val audience = Audience("https://aud.sdk.example/${sdkParameters.appDomain.value}")
            val idpHint = subjectToken.idPHint
            val clientId = getClientId()

            val result = stsAdapter.exchangeToken(
                subjectToken = subjectToken,
                audience = audience,
                idPHint = idpHint,
                deviceId = deviceId,
                clientId = clientId
            )

            when (result) {
                is StsHttpAdapter.MigrationResult.Success -> {
                    tokenStorage.saveToken(result.token, result.token.expiresAt)
                    listener.onSuccess(TokenExpiry(result.token.expiresAt))
                }

                is StsHttpAdapter.MigrationResult.Failure -> {
                    listener.onFailure(result.error)
                }
            }
        }
    }

    private fun getClientId(): ClientId {
        // This requires the SDK parameters to use OpenIdConnectAuthorizationStyle. Any other style
        // makes this cast throw inside the launched coroutine before the exchange, and then no
        // listener callback follows onValidating.
        return (sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle).clientId
    }

}
