package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Extracts and stores the server UTC time from the response headers
 */
internal class ServerTimeInterceptor(private val serverClock: ServerClock) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is forwarded unchanged as a fresh copy.
        val response = chain.proceed(request.newBuilder().build())
        if (response.isSuccessful) {
            // A missing Date header leaves the server clock unchanged.
            val dateString = response.header("Date", null)
            if (dateString != null) {
                try {
                    val serverDate = HttpDateParser.parse(dateString)
                    // HTTP dates have one-second resolution, so the instant is only accurate to
                    // the second.
                    val instant = Instant.ofEpochMilli(serverDate.time)
                    if (serverClock.isDeviating(instant)) {
                        serverClock.sync()
                    }
                } catch (exception: Exception) {
                    // The server time stays unchanged when the Date header cannot be parsed
                }
            }
        }
        // The response is always returned, even when the Date header cannot be parsed.
        return response
    }
}
