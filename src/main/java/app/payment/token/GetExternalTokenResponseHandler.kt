/*
 * Stores the token string from the parsed external token response on the handler, so callers read
 * it afterwards.
 */
package app.payment.token

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.payments.MVGetExternalTokenResponse

class GetExternalTokenResponseHandler :
    ThriftResponseParser<GetExternalTokenRequest, GetExternalTokenResponseHandler, MVGetExternalTokenResponse>(MVGetExternalTokenResponse::class.java) {
    /**
     * Unset until onResponseParsed runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsonToken: String

    /**
     * Each parsed response overwrites any earlier token.
     */
    override fun onResponseParsed(request: GetExternalTokenRequest, response: MVGetExternalTokenResponse) {
        this.jsonToken = response.token
    }
}
