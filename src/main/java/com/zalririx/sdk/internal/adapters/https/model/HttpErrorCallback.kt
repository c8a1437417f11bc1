package com.zalririx.sdk.internal.adapters.https.model

/**
 * Receives the error of an HTTP call that failed or got an unsuccessful reply.
 */
interface HttpErrorCallback {
    fun onFailure(errorResponse: ErrorResponseInternal)
}
