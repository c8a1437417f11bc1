/*
 * Stamps outgoing OkHttp requests with User-Agent and X-App-Domain headers taken from the current
 * SDK parameters. setParameters() can swap or clear those parameters at runtime, and when none are
 * set, requests pass through unchanged.
 */
package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.UserAgent
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UserAgentInterceptor(
    private val context: Context,
    zalririxSdkParameters: ZalririxSdkParameters
): Interceptor {
    private var parameters: ZalririxSdkParameters? = zalririxSdkParameters

    fun setParameters(parameters: ZalririxSdkParameters?) {
        this.parameters = parameters
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        return addHeaders(chain, requestBuilder)
    }

    internal fun addHeaders(
        chain: Interceptor.Chain,
        requestBuilder: Request.Builder,
    ): Response {
        // Reading the field once keeps a single request from mixing values if setParameters() runs
        // in the meantime; header() replaces any existing value with the same name.
        val parameters = this.parameters
        if (parameters != null) {
            val userAgent = UserAgent.of(context, parameters.appName.value)
            requestBuilder.header("User-Agent", userAgent.value)
            requestBuilder.header("X-App-Domain", parameters.appDomain.value)

            val request = requestBuilder.build()
            return chain.proceed(request)
        } else {
            return chain.proceed(chain.request())
        }
    }
}
