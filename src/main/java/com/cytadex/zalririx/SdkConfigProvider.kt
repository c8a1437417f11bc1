package com.cytadex.zalririx

import android.content.Context
import org.json.JSONObject

/** What the check-in SDK is built with: the app's OpenID Connect client, the SDK server's address and the identity provider. */
data class SdkConnectionInfo(val clientId: String, val environment: String, val userService: String)

/**
 * Loads the SDK's connection info from the app's server ([sendSdkConnectionInfoRequest]); the server gives it as a
 * JSON object of `clientId`, `environment` and `userService`. A failed request or a missing field throws.
 */
object SdkConfigProvider {
    suspend fun load(context: Context): SdkConnectionInfo {
        val json = JSONObject(sendSdkConnectionInfoRequest(context).getOrThrow())
        return SdkConnectionInfo(json.getString("clientId"), json.getString("environment"), json.getString("userService"))
    }
}
