package com.zalririx.sdk.api.utils

import java.io.IOException

/**
 * Receives the errors of an SDK call that needs no sign-in.
 */
interface DispatcherWithApiCall {
    fun onNetworkError(e: IOException)

    fun onServerError()

    fun onUnknownError(e: Exception)
}
