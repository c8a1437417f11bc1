package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.internal.ApiResultMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  Retrofit callback that maps failures and unsuccessful responses to an
 *  error response.
 *
 * The body passed to onSuccess may be null.
 */
abstract class HttpCallbackNullable<T> : Callback<T>, HttpErrorCallback {
    override fun onFailure(call: Call<T>?, t: Throwable) {
        onFailure(ErrorResponseImpl(t))
    }

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                // An empty body reaches onSuccess as null rather than becoming a failure.
                onSuccess(response.body())
            } else {
                onFailure(ApiResultMapper.toErrorResponse(response))
            }
        } catch (e: Exception) {
            // Catches errors from error mapping and from onSuccess. It falls back to the raw HTTP
            // status and message, with code -1.
            e.printStackTrace()
            val rawResponse = response.raw()
            onFailure((ErrorResponseImpl(status = rawResponse.code, code = -1, message = rawResponse.message)))
        }
    }

    abstract fun onSuccess(response: T?)
}
