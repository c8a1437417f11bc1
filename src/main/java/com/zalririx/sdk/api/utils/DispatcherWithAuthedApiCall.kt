package com.zalririx.sdk.api.utils

/**
 * Receives the errors of an SDK call made for the signed-in user, its sign-in errors too.
 */
interface DispatcherWithAuthedApiCall : DispatcherWithApiCall {
    fun onAuthError()
}
