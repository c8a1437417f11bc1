/*
 * Holds a serializable API error with HTTP status, code, message and optional JSON data, or wraps
 * a throwable with status and code set to -1. The kind property classifies the error by status
 * first, and only then by whether the wrapped throwable is an IOException.
 */
package com.zalririx.sdk.internal.adapters.https.model

import kotlinx.serialization.json.JsonElement as x_2
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.IOException
import java.net.HttpURLConnection

@Serializable
class ErrorResponseImpl(
    override val status: Int,
    override val code: Int,
    override val message: String?,
    override val data: x_2? = null,
) : ErrorResponseInternal() {
    // Use this constructor to wrap any throwable in an API error
    constructor(throwable: Throwable) : this(
        status = -1,
        code = -1,
        message = throwable.message,
    ) {
        this.throwable = throwable
    }

    /**
     * Excluded from serialization, so a decoded error always has a null throwable and
     * isMadeFromThrowable returns false.
     */
    @Transient
    override var throwable: Throwable? = null
        private set

    override val kind: Kind get() =
        when {
            status == 401 || status == 403 -> Kind.AUTH_ERROR
            // The upper bound is exclusive, so only statuses 500 to 511 count as server errors.
            status in 500 until 512 -> Kind.SERVER_ERROR
            status == HttpURLConnection.HTTP_NOT_FOUND -> Kind.NOT_FOUND_ERROR
            status == HttpURLConnection.HTTP_BAD_REQUEST -> Kind.BAD_REQUEST_ERROR
            status == HttpURLConnection.HTTP_CONFLICT -> Kind.CONFLICT_ERROR
            status == 422 -> Kind.WORKFLOW_ERROR
            // Reached only when no status rule matched; the throwable constructor's status of -1
            // matches none, so a wrapped IOException becomes NETWORK_ERROR.
            isCausedByIoException -> Kind.NETWORK_ERROR
            else -> Kind.UNKNOWN_ERROR
        }

    override fun isMadeFromThrowable(): Boolean = throwable != null

    override fun toString(): String {
        return "ErrorResponseImpl(status=$status, code=$code, message=$message, throwable=$throwable)"
    }

    private val isCausedByIoException: Boolean get() = throwable?.let { it is IOException } ?: false
}
