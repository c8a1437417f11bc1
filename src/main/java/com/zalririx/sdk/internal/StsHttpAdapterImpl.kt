/*
 * Posts form-encoded grant requests to the token service and turns each reply into a
 * MigrationResult. Both calls follow the same path. A successful reply with a body becomes an
 * access token timed from its arrival. Any other reply is read by errorOf. A thrown exception
 * becomes an error built from it, except cancellation, which is rethrown.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.StsHttpAdapter.MigrationResult
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAuthErrorRest
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The token service over HTTP: an OAuth 2.0 token exchange, or a refresh, at the service's `token` path. A reply
 * that is not a success gives the error the service sent; a call that fails gives a network or an
 * unknown error.
 */
internal class StsHttpAdapterImpl(providedRetrofit: Retrofit) : StsHttpAdapter {

    private val service = providedRetrofit.create(StsService::class.java)

    @Suppress("TooGenericExceptionCaught")
    override suspend fun exchangeToken(
        subjectToken: SubjectToken,
        audience: Audience,
        idPHint: IdPHint,
        deviceId: String,
        clientId: ClientId,
    ): MigrationResult = try {
        val response = service.exchangeToken(
            TOKEN_EXCHANGE,
            subjectToken.value,
            when (subjectToken.type) {
                // The subject token's type picks the URN sent as subject_token_type. The when
                // covers both types without an else branch.
                SubjectToken.Type.ID_TOKEN -> ID_TOKEN_TYPE
                SubjectToken.Type.ACCESS_TOKEN -> ACCESS_TOKEN_TYPE
            },
            audience.value,
            clientId.value,
            idPHint.value,
            deviceId
        )
        val token = response.body()
        if (response.isSuccessful && token != null) {
            // The expiry is counted from the moment the reply is read here, not from when the
            // service issued the token.
            MigrationResult.Success(token.toAccessToken(Instant.now()))
        } else {
            // This covers an error status and also a successful reply whose body is null.
            MigrationResult.Failure(errorOf(response))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of reporting a token
        // error.
        throw e
    } catch (e: Exception) {
        // Network failures and bodies that fail to convert end here as an error built from the
        // exception.
        MigrationResult.Failure(OpenIdConnectAuthErrorRest.of(e))
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun refreshToken(refreshToken: String, clientId: ClientId): MigrationResult = try {
        // A refresh sends only the grant type, the refresh token and the client id. No audience,
        // hint or device id is sent.
        val response = service.refreshToken(REFRESH_TOKEN, refreshToken, clientId.value)
        val token = response.body()
        if (response.isSuccessful && token != null) {
            MigrationResult.Success(token.toAccessToken(Instant.now()))
        } else {
            MigrationResult.Failure(errorOf(response))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        MigrationResult.Failure(OpenIdConnectAuthErrorRest.of(e))
    }

    /**
     * Tries to decode the service's JSON error from the error body. The body can be read only
     * once, and string() reads it here.
     */
    private fun errorOf(response: Response<*>): OpenIdConnectAuthErrorRest =
        runCatching {
            // A missing or undecodable error body gives null. The error then falls back to one
            // built from an HttpException that carries the reply's status.
            response.errorBody()?.string()?.let {
                JsonConverterFactoryProvider.json().decodeFromString(OpenIdConnectAuthErrorRest.serializer(), it)
            }
        }.getOrNull() ?: OpenIdConnectAuthErrorRest.of(HttpException(response))

    private interface StsService {
        @FormUrlEncoded
        @POST("token")
        suspend fun exchangeToken(
            @Field("grant_type") grantType: String,
            @Field("subject_token") subjectToken: String,
            @Field("subject_token_type") subjectTokenType: String,
            @Field("audience") audience: String,
            @Field("client_id") clientId: String,
            @Field("idp_hint") idPHint: String,
            @Field("device_id") deviceId: String,
        ): Response<TokenResponse>

        @FormUrlEncoded
        @POST("token")
        suspend fun refreshToken(
            @Field("grant_type") grantType: String,
            @Field("refresh_token") refreshToken: String,
            @Field("client_id") clientId: String,
        ): Response<TokenResponse>
    }

    /** The service's token; it expires the given number of seconds after it is received. */
    @Serializable
    private data class TokenResponse(
        @SerialName("access_token") val accessToken: String,
        @SerialName("expires_in") val expiresIn: Long,
        @SerialName("refresh_token") val refreshToken: String = "",
        @SerialName("scope") val scope: String = "",
        @SerialName("token_type") val tokenType: String,
    ) {
        /**
         * expires_in is in seconds, so it is multiplied by 1000. For example, 3600 becomes
         * 3,600,000 ms after receivedAt.
         */
        fun toAccessToken(receivedAt: Instant) = OpenIdConnectAccessToken(
            accessToken,
            receivedAt.add(Duration.ofMillis(expiresIn * 1000)),
            refreshToken,
            scope,
            tokenType
        )
    }

    private companion object {
        /**
         * These constants are the grant_type and subject_token_type values sent in the form
         * fields.
         */
        const val TOKEN_EXCHANGE = "urn:ietf:params:oauth:grant-type:token-exchange"
        const val REFRESH_TOKEN = "refresh_token"
        const val ID_TOKEN_TYPE = "urn:ietf:params:oauth:token-type:id_token"
        const val ACCESS_TOKEN_TYPE = "urn:ietf:params:oauth:token-type:access_token"
    }
}
