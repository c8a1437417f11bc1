package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Starts the test's own [server] and gives the SDK's JSON client of it, over [client] when one is given. */
internal fun startRetrofit(server: HttpServer, client: OkHttpClient? = null): Retrofit {
    server.start()
    return Retrofit.Builder()
        .baseUrl("http://127.0.0.1:${server.address.port}/")
        .apply { if (client != null) client(client) }
        .addConverterFactory(JsonConverterFactoryProvider.createFactory())
        .build()
}
