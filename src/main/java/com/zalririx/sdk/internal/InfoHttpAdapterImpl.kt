package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/** The SDK server's info call, at `v2/info` (the first commit names no path for it). */
internal class InfoHttpAdapterImpl(retrofit: Retrofit) : Tracker2 {
    private val api = retrofit.create(InfoApi::class.java)

    override fun fetchInfo(callback: HttpCallback<InfoRest>) = api.getInfo().enqueue(callback)

    interface InfoApi {
        @GET("v2/info")
        fun getInfo(): Call<InfoRest>
    }
}
