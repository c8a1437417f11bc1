package com.zalririx.sdk.internal

/**
 * The outcome of an SDK call that can fail: its value, or the error that stopped it (a throwable,
 * an error response from the server or a provider exception).
 */
sealed class ApiResult<out T, out E> {

    data class Success<out T>(val value: T) : ApiResult<T, Nothing>()

    data class Failure<out E>(val error: E) : ApiResult<Nothing, E>() {
        /** The error, as the position provider reads it. */
        val exception: E
            get() = error
    }
}

/** A result whose value is itself a result stands for the inner one. */
fun <T, E> ApiResult<ApiResult<T, E>, E>.flatten(): ApiResult<T, E> =
    when (this) {
        is ApiResult.Success -> value
        is ApiResult.Failure -> this
    }
