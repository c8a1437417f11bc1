/*
 * Adapts Retrofit's callback to onSuccess with a non-null body or onFailure with an error
 * response. Transport failures wrap the throwable, and non-2xx responses go through
 * ApiResultMapper.
 */
package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.internal.ApiResultMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  Retrofit callback that passes a non-null body to onSuccess and maps
 *  failures and unsuccessful responses to an error response.
 */
abstract class HttpCallback<T> : Callback<T>, HttpErrorCallback {
    override fun onFailure(call: Call<T>?, t: Throwable) {
        onFailure(ErrorResponseImpl(t))
    }

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        try {
            if (response.isSuccessful) {
                onSuccess(response.body()!!)
            } else {
                onFailure(ApiResultMapper.toErrorResponse(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val rawResponse = response.raw()
            onFailure(ErrorResponseImpl(status = rawResponse.code, code = -1, message = rawResponse.message))
        }
    }

    @Throws(InterruptedException::class)
    abstract fun onSuccess(response: T)
}
