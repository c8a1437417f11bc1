package com.zalririx.sdk.internal

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** Adds the SDK's HTTP logging interceptor last, after the client's other interceptors. */
internal fun OkHttpClient.Builder.addLoggingInterceptor(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient.Builder =
    addInterceptor(loggingInterceptor)
