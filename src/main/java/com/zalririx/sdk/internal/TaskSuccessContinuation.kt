/*
 * Resumes the coroutine suspended in awaitTask with a Success wrapping the task's result, via the
 * TaskSuccessListener that awaitTask adds.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.ApiResult.Success
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TaskSuccessContinuation<T>(private val continuation: Continuation<ApiResult<T, Exception>>) :
  (T) -> Unit {
  override fun invoke(result: T) {
    continuation.resume(Success(result))
  }
}
