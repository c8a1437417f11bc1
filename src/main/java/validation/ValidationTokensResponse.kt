/*
 * Reads the server's compact Thrift reply to a validation token refresh and turns it into the
 * app's authentication model. Callers read authInfo once parseResponse returns.
 */
package validation

import app.request.ResponseParser
import app.thrift.ThriftProtocols
import com.cytadex.commons.request.BadResponseException
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.tranzmate.cytadex.protocol.commonauth.MVAuthenticationInfo
import com.tranzmate.cytadex.protocol.commonauth.MVValidationToken
import org.apache.thrift.TException
import java.io.BufferedInputStream
import java.net.HttpURLConnection

/** The new tokens of the payment account; [authInfo] is null when the server gave none. */
class ValidationTokensResponse : ResponseParser<ValidationTokensRequest, ValidationTokensResponse>() {

    @JvmField
    var authInfo: AuthenticationInfo? = null

    override fun parseResponse(request: ValidationTokensRequest, connection: HttpURLConnection, `in`: BufferedInputStream) {
        val response = MVAuthenticationInfo()
        try {
            response.read(ThriftProtocols.createThriftCompactProtocol(connection, `in`))
        } catch (e: TException) {
            // A malformed body reaches the caller as BadResponseException wrapping the Thrift
            // error, not as a raw TException.
            throw BadResponseException(e)
        }
        val tokens = if (response.isSetValidationTokens) response.validationTokens else null
        // The access token and the refresh token must both be set. A reply that lacks either one
        // leaves authInfo null, so a caller never receives half a pair.
        if (tokens != null && tokens.isSetAccessToken && tokens.isSetRefreshToken) {
            authInfo = AuthenticationInfo(tokens.accessToken.toToken(), tokens.refreshToken.toToken())
        }
    }

    /**
     * Copies the issue time, the expiration time and the token string, in that order, into the
     * app's token model.
     */
    private fun MVValidationToken.toToken() = AuthenticationToken(issueTime, expirationTime, token)
}
