/*
 * Models an OpenID Connect error body with the JSON keys error, error_description and error_hint,
 * and can also build that shape from any thrown exception, with no hint.
 */
package com.zalririx.sdk.internal.adapters.https.model.sts

import androidx.annotation.Keep
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import java.io.IOException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class OpenIdConnectAuthErrorRest(
  @SerialName("error") val error: String,
  @SerialName("error_description") val description: String,
  @SerialName("error_hint") val hint: String?
) : OpenIdConnectAuthError {
  companion object {
    /**
     * A throwable with a null message yields the description "Error: null".
     */
    fun of(throwable: Throwable): OpenIdConnectAuthErrorRest =
        OpenIdConnectAuthErrorRest(
            error = toErrorType(throwable).rawValue,
            description = "Error: ${throwable.message}",
            hint = null)

    /**
     * Any IOException subclass maps to the network type, and every other throwable falls to the
     * unknown type.
     */
    private fun toErrorType(throwable: Throwable) =
        when (throwable) {
          is IOException -> OpenIdConnectAuthError.Type.NETWORK_ERROR
          else -> OpenIdConnectAuthError.Type.UNKNOWN_ERROR
        }
  }
}
