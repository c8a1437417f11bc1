package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.UserClientOption

/** Hears the client options that the server grants the user, each time the user's details are read. */
fun interface ClientOptionsListener {
    fun onClientOptions(options: List<UserClientOption>)
}
