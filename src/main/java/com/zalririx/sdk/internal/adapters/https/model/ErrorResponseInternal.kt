/*
 * Declares the internal contract for API errors: a Kind category, the throwable an error may wrap,
 * and whether it was built from one.
 */
package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.Serializable

@Serializable
abstract class ErrorResponseInternal : ErrorResponse() {
    enum class Kind {
        BAD_REQUEST_ERROR,
        CONFLICT_ERROR,
        AUTH_ERROR,
        NETWORK_ERROR,
        SERVER_ERROR,
        NOT_FOUND_ERROR,
        WORKFLOW_ERROR,
        UNKNOWN_ERROR,
    }
    abstract val kind: Kind
    abstract val throwable: Throwable?
    abstract fun isMadeFromThrowable(): Boolean
}
