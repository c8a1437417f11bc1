package app.payment.token

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.payments.MVGetExternalTokenResponse

class GetExternalTokenResponseHandler :
    ThriftResponseParser<GetExternalTokenRequest, MVGetExternalTokenResponse>(MVGetExternalTokenResponse::class.java) {
    /**
     * Unset until applyResponse runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var token: String

    override fun applyResponse(request: GetExternalTokenRequest, response: MVGetExternalTokenResponse) {
        this.token = response.token
    }
}
