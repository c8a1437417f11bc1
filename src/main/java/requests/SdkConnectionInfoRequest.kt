/*
 * Builds the check-in SDK connection info request against the secured app server path, with auth
 * on, and parses its answer as SdkConnectionInfoResponse. The Thrift body is set once, at
 * construction, from the launch flags, version name and OS type given to the constructor.
 */
package requests

import android.content.Context
import app.request.RequestBase
import com.cytadex.extension.getRequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.users.MVSdkConnectionInfoRequest

/** Asks the secured app server for the check-in SDK's connection info of this app build. */
class SdkConnectionInfoRequest(context: Context, launchFlags: Int, versionName: String, osType: Int) :
    RequestBase<SdkConnectionInfoRequest, SdkConnectionInfoResponse, MVSdkConnectionInfoRequest>(
        context.getRequestContext(),
        R.string.server_path_app_server_secured_url,
        R.string.api_path_sdk_connection_info,
        true,
        SdkConnectionInfoResponse::class.java
    ) {

    init {
        requestBody = MVSdkConnectionInfoRequest().setLaunchFlags(launchFlags).setVersionName(versionName).setOsType(osType)
    }
}
