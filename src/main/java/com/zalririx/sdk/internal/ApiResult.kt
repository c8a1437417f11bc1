package com.zalririx.sdk.internal

/**
 * The outcome of an SDK call that can fail: its value, or the error that stopped it (a throwable,
 * an error response from the server or a provider exception).
 */
sealed class ApiResult<out T, out E> {

    data class Success<out T>(val value: T) : ApiResult<T, Nothing>() {
        /** The value, as the companions' repository reads it. */
        val data: T
            get() = value
    }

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

/** The value passed through [transform]; an error stays as it is. */
inline fun <T, E, R> ApiResult<T, E>.map(transform: (T) -> R): ApiResult<R, E> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(transform(value))
        is ApiResult.Failure -> this
    }

/** The outcome as a Kotlin [Result]: an error fails it with its throwable, else with its message. */
fun <T> ApiResult<T, com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal>.unwrap(): Result<T> =
    when (this) {
        is ApiResult.Success -> Result.success(value)
        is ApiResult.Failure -> Result.failure(error.throwable ?: Exception(error.message))
    }
