/*
 * Checks how HttpCallback turns an unsuccessful Retrofit reply into the ErrorResponseInternal it
 * passes to onFailure. A JSON error body supplies status, code and message. A body that is not
 * that JSON keeps the reply's HTTP status and sets code to -1. The kind comes out as AUTH_ERROR
 * for the 401 case and SERVER_ERROR for the 503 case.
 */
package com.zalririx.sdk.internal.adapters.https.model

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class HttpCallbackTest {

    /**
     * Keeps the error passed to onFailure so the test can read it right after onResponse returns;
     * successes are ignored.
     */
    private class Recorder : HttpCallback<String>() {
        var error: ErrorResponseInternal? = null
        override fun onSuccess(response: String) {}
        override fun onFailure(errorResponse: ErrorResponseInternal) {
            error = errorResponse
        }
    }

    @Test
    fun `an unsuccessful reply hands on the server's decoded error, or the reply's own status`() {
        val json = "application/json".toMediaType()
        val decoded = Recorder().apply {
            // The body's status, code and message match the fields the decoded error is expected
            // to carry.
            onResponse(null, Response.error(401, """{"status":401,"code":12,"message":"expired"}""".toResponseBody(json)))
        }.error!!
        assertEquals(listOf(401, 12, "expired"), listOf(decoded.status, decoded.code, decoded.message))
        assertEquals(ErrorResponseInternal.Kind.AUTH_ERROR, decoded.kind)

        val unreadable = Recorder().apply {
            // A plain-text body cannot be decoded as the error JSON, so only the reply's own
            // status 503 survives.
            onResponse(null, Response.error(503, "down".toResponseBody(json)))
        }.error!!
        assertEquals(listOf(503, -1), listOf(unreadable.status, unreadable.code))
        assertEquals(ErrorResponseInternal.Kind.SERVER_ERROR, unreadable.kind)
    }
}
