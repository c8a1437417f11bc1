/*
 * onResponseParsed copies the SDK connection info from the parsed Thrift answer. An unset field
 * leaves it null, so a caller has to check for null before using it.
 */
package requests

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.users.MVSdkConnectionInfoResponse

/** The check-in SDK's connection info, or null when the server gives none. */
class SdkConnectionInfoResponse :
    ThriftResponseParser<SdkConnectionInfoRequest, SdkConnectionInfoResponse, MVSdkConnectionInfoResponse>(
        MVSdkConnectionInfoResponse::class.java
    ) {

    var sdkConnectionInfo: String? = null

    override fun onResponseParsed(request: SdkConnectionInfoRequest, response: MVSdkConnectionInfoResponse) {
        sdkConnectionInfo = if (response.isSetSdkConnectionInfo) response.sdkConnectionInfo else null
    }
}
