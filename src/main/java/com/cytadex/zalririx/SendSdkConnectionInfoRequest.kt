/*
 * Fetches the Zalririx SDK connection info by sending a request built from the application's
 * properties, returning it as a Result.
 */
package com.cytadex.zalririx

import android.content.Context
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.sendRequest as executeSuspend
import requests.SdkConnectionInfoRequest

/** Sends Zalririx SDK connection info request. */
internal suspend fun sendSdkConnectionInfoRequest(context: Context): Result<String> {
    // Any exception, from the lookup, the request or a null sdkConnectionInfo, becomes a failed
    // Result instead of propagating.
    return runCatching {
        val appProperties = CytadexAppContext.fromContext(context, CytadexApplication::class.java).appProperties
        val request = SdkConnectionInfoRequest(
            context, appProperties.launchFlags, appProperties.versionName,
            appProperties.osType
        )
        val response = executeSuspend(request)
        response.sdkConnectionInfo
            ?: throw BadResponseException("Unable to retrieve sdk connection information.")
    }
}
