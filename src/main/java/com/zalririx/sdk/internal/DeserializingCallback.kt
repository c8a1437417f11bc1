package com.zalririx.sdk.internal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapts a callback of a raw body into one of T by converting with serializer.
 */
class DeserializingCallback<T>(
    private val delegate: Callback<T>,
    private val serializer: be0.e_2<T>
) : Callback<ge0.i_2> {

    override fun onResponse(call: Call<ge0.i_2>, response: Response<ge0.i_2>) {
        // A null body or a conversion error reaches the delegate as onFailure; the delegate always
        // receives a null Call.
        try {
            val converter = JsonConverterFactoryProvider.converterFactory()
            delegate.onResponse(null, Response.success(converter.f(serializer, response.body()!!), response.headers()))
        } catch (e: Exception) {
            delegate.onFailure(null, e)
        }
    }

    override fun onFailure(call: Call<ge0.i_2>, t: Throwable) = delegate.onFailure(null, t)
}
