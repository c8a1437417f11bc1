package com.zalririx.sdk.internal

import retrofit2.Retrofit

/** The calls made before a user is signed in, over the client without authentication; none is named yet. */
internal class AnonymousHttpAdapterImpl(private val unauthorized: Retrofit) : AnonymousHttpAdapter
