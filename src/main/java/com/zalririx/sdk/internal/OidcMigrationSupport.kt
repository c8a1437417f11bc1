/*
 * Exchanges the stored legacy user token for OpenID Connect tokens through an STS endpoint, and
 * can later remove the legacy token. prepareTokenToOpenIDConnectMigration launches the exchange on
 * sdkScope and writes a successful result to oidcTokenStorage. clearOldTokenFollowingMigration
 * clears the legacy token only while it is still stored and the session is an
 * OpenIdConnectSession.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.oidc.OpenIdConnectSession
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.internal.StsHttpAdapter.MigrationResult
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import java.net.URL

internal class OidcMigrationSupport(
    private val sdkParameters: ZalririxSdkParameters,
    private val uatTokenStorage: TokenStorage,
    private val oidcTokenStorage: OidcTokenStore,
    private val deviceIdRepository: DeviceIdRepository,
    private val stsRetrofit: Retrofit,
    private val session: Session,
    private val sdkScope: CoroutineScope
) : OpenIDConnectMigrationSupport {

    /**
     * The missing-token check runs first, so when both conditions fail the caller gets
     * MissingOldToken.
     */
    override fun clearOldTokenFollowingMigration(): Result<Unit> {
        val uat = uatTokenStorage.loadToken()

        if (uat == null)
            return Result.failure(OpenIDConnectMigrationSupport.ClearTokenError.MissingOldToken)

        if (session !is OpenIdConnectSession)
            return Result.failure(OpenIDConnectMigrationSupport.ClearTokenError.MissingOIDCSession)

        uatTokenStorage.clearToken(false)
        return Result.success(Unit)
    }
    override fun prepareTokenToOpenIDConnectMigration(clientId: ClientId, url: URL?) {
        // If there is no stored token or no device id, the method returns silently: no exchange
        // starts and no error is reported.
        val oldToken = uatTokenStorage.loadToken()?.value() ?: return
        val deviceID = deviceIdRepository.getId() ?: return

        // A non-null url yields a copy of stsRetrofit with that base URL, and the shared instance
        // stays unchanged. toHttpUrl throws synchronously if the URL is not a valid http or https
        // URL.
        val adapter: StsHttpAdapter = StsHttpAdapterImpl(
            providedRetrofit = url?.let {
                stsRetrofit.newBuilder()
                    .baseUrl(it.toString().toHttpUrl())
                    .build()
            } ?: stsRetrofit
        )

        val subjectToken = SubjectToken(
            value = oldToken,
            type = SubjectToken.Type.ACCESS_TOKEN,
            idPHint = IdPHint("transitco")
        )

        // The method returns before the exchange finishes, so callers cannot observe its outcome
        // here.
        sdkScope.launch {
            // The audience is the fixed prefix followed by the app domain value. The idPHint sent
            // is the same one carried inside the subject token.
            val result = adapter.exchangeToken(
                subjectToken = subjectToken,
                audience = "https://aud.transitco.example/${sdkParameters.appDomain.value}".let(::Audience),
                clientId = clientId,
                idPHint = subjectToken.idPHint,
                deviceId = deviceID
            )
            when (result) {
                is MigrationResult.Success -> {
                    // Only a success writes anything. The legacy token remains stored until
                    // clearOldTokenFollowingMigration removes it.
                    oidcTokenStorage.writePreferences(result.token)
                }
                is MigrationResult.Failure -> {
                    // a failed exchange leaves the stored tokens untouched
                }
            }
        }
    }

    companion object {
        /**
         * Holds the interface's simple name, not this class's.
         */
        val tag: String = OpenIDConnectMigrationSupport::class.java.simpleName
    }
}
