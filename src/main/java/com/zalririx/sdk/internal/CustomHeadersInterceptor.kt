/*
 * Rebuilds each request with every header from the configuration set on it, then passes it down
 * the chain.
 */
package com.zalririx.sdk.internal

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the configuration's custom headers on each request.
 */
class CustomHeadersInterceptor(private val httpRequestConfiguration: HttpRequestConfig) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value already set under that name. headers() is called anew for
        // every request.
        httpRequestConfiguration.headers().forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
