/*
 * Routes internal error responses to a dispatcher's callbacks and reports whether one of them
 * handled the error. The plain and authed variants differ only for AUTH_ERROR: the plain one
 * leaves it to the caller, while the authed one calls onAuthError. A false return means the kind
 * is a request-level error that the caller must handle itself.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.utils.DispatcherWithApiCall
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import java.io.IOException

internal object ErrorResponseDispatcher {
    fun dispatchError(
        errorResponse: ErrorResponseInternal,
        dispatcher: DispatcherWithApiCall,
    ): Boolean {
        // These kinds, including auth errors, return false without touching the dispatcher,
        // because this variant has no callback for them.
        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.AUTH_ERROR,
            ErrorResponseInternal.Kind.BAD_REQUEST_ERROR,
            ErrorResponseInternal.Kind.CONFLICT_ERROR,
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR,
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> return false

            ErrorResponseInternal.Kind.NETWORK_ERROR -> {
                // If the throwable is missing or is not an IOException, the error is reported with
                // a new IOException that has an empty message.
                val cause = errorResponse.throwable as? IOException
                dispatcher
                    .onNetworkError(cause ?: IOException(""))
            }

            ErrorResponseInternal.Kind.SERVER_ERROR -> dispatcher.onServerError()

            // The exception carries the response message and keeps the original throwable as its
            // cause.
            ErrorResponseInternal.Kind.UNKNOWN_ERROR -> dispatcher.onUnknownError(
                Exception(errorResponse.message, errorResponse.throwable)
            )
        }
        // This line is reached only after exactly one dispatcher callback has run.
        return true
    }

    @JvmStatic
    fun dispatchAuthedError(
        errorResponse: ErrorResponseInternal,
        dispatcher: DispatcherWithAuthedApiCall,
    ): Boolean {
        when (errorResponse.kind) {
            ErrorResponseInternal.Kind.BAD_REQUEST_ERROR,
            ErrorResponseInternal.Kind.CONFLICT_ERROR,
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR,
            ErrorResponseInternal.Kind.WORKFLOW_ERROR -> return false

            ErrorResponseInternal.Kind.NETWORK_ERROR -> {
                val cause = errorResponse.throwable as? IOException
                dispatcher.onNetworkError(cause ?: IOException(""))
            }

            ErrorResponseInternal.Kind.SERVER_ERROR -> {
                dispatcher
                    .onServerError()
            }

            ErrorResponseInternal.Kind.AUTH_ERROR -> {
                dispatcher
                    .onAuthError()
            }

            ErrorResponseInternal.Kind.UNKNOWN_ERROR -> {
                dispatcher
                    .onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
            }
        }
        return true
    }
}
