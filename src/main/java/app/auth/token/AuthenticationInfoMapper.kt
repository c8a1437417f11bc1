package app.auth.token

import com.cytadex.auth.model.AuthenticationInfo
import com.cytadex.auth.model.AuthenticationToken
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
        AuthenticationToken(refreshToken.issueTime, refreshToken.expirationTime, refreshToken.token),
        AuthenticationToken(accessToken.issueTime, accessToken.expirationTime, accessToken.token),
    )
