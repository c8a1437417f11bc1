package com.zalririx.sdk.internal.adapters.https.model

import ge0.x_2
import kotlinx.serialization.Serializable

@Serializable
abstract class ErrorResponseInternal(status: Int, code: Int, message: String?, data: x_2?) : ErrorResponse(
    status = status,
    code = code,
    message = message,
    data = data,
) {
    /**
     * Coarse error category. Callers branch on this rather than on raw status values.
     */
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
    /**
     * Non-null only when the error wraps a throwable instead of an HTTP reply.
     */
    abstract val throwable: Throwable?
    abstract fun isMadeFromThrowable(): Boolean
}
