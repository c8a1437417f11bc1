package com.zalririx.sdk.api.services.authentication

/**
 * Hears each change of whether the SDK's user is signed in.
 */
fun interface AuthListener {
    fun onAuthStateChanged(authState: AuthState)
}
