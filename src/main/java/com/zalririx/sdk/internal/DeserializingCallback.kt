/*
 * Adapts a Retrofit callback for a raw body into a typed one. The body text is decoded with the
 * given serializer and the shared Json from JsonConverterFactoryProvider, then passed on with the
 * original headers. A missing body or a decoding error reaches the delegate's onFailure.
 */
package com.zalririx.sdk.internal

import kotlinx.serialization.KSerializer
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeserializingCallback<T>(
    private val delegate: Callback<T>,
    private val serializer: KSerializer<T>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            // Retrofit gives a null body() for non-2xx responses, so the !! throws there and the
            // catch routes it to onFailure.
            val body = JsonConverterFactoryProvider.json().decodeFromString(serializer, response.body()!!.string())
            delegate.onResponse(null, Response.success(body, response.headers()))
        } catch (e: Exception) {
            delegate.onFailure(null, e)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = delegate.onFailure(null, t)
}
