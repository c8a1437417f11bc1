package com.zalririx.sdk.internal

/**
 * The outcome of an SDK call that can fail: its value, or the error that stopped it.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val value: T) : ApiResult<T>()

    data class Failure(val error: Throwable) : ApiResult<Nothing>()
}
