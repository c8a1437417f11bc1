@file:JvmName("AuthenticationInfoMapper")

package app.auth.token

import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.tranzmate.cytadex.protocol.commonauth.MVAuthenticationInfo
import com.tranzmate.cytadex.protocol.commonauth.MVValidationTokens

/** Converts [MVAuthenticationInfo] to [AuthenticationInfo]. Returns null if tokens are absent. */
fun MVAuthenticationInfo.toAuthenticationInfo(): AuthenticationInfo? =
    if (isSetValidationTokens()) validationTokens.toAuthenticationInfoFromTokens() else null

/**
 * Converts raw [MVValidationTokens] to [AuthenticationInfo].
 */
fun MVValidationTokens.toAuthenticationInfoFromTokens(): AuthenticationInfo =
    AuthenticationInfo(
        refreshToken = AuthenticationToken(refreshToken.issueTime, refreshToken.expirationTime, refreshToken.token),
        accessToken = AuthenticationToken(accessToken.issueTime, accessToken.expirationTime, accessToken.token),
    )
