package com.zalririx.sdk.internal

import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken

/**
 * The SDK's token service: exchanges a subject token for the SDK's own access token, and
 * refreshes that token.
 */
internal interface StsHttpAdapter {
    suspend fun exchangeToken(
        subjectToken: SubjectToken,
        audience: Audience,
        idPHint: IdPHint,
        deviceId: String,
        clientId: ClientId,
    ): MigrationResult

    /** Gives a fresh access token for the refresh token of an expired one. */
    suspend fun refreshToken(refreshToken: String, clientId: ClientId): MigrationResult

    sealed class MigrationResult {
        data class Success(val token: OpenIdConnectAccessToken) : MigrationResult()

        data class Failure(val error: OpenIdConnectAuthError) : MigrationResult()
    }
}
