/*
 * Implements the tracker fetch with Retrofit, as a GET on `v2/users/me/tracker` over the client it
 * is handed.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

internal class TrackerHttpAdapterImpl(authorized: Retrofit) : TrackerHttpAdapter {
    private val api = authorized.create(TrackerApi::class.java)

    override fun fetchTracker(callback: HttpCallback<TrackerDataRest>) {
        // enqueue runs the call asynchronously and hands the outcome to the callback.
        api.getTracker().enqueue(callback)
    }

    interface TrackerApi {
        @GET("v2/users/me/tracker")
        fun getTracker(): Call<TrackerDataRest>
    }
}
