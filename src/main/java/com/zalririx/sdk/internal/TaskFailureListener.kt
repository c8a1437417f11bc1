/*
 * Resumes the coroutine suspended in awaitTask with a Failure that carries the task's exception,
 * so a task error becomes an ApiResult value instead of a thrown exception.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.ApiResult.Failure
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Helper class to simplify ApiResult Handling
 */
internal class TaskFailureListener<T>(private val continuation: Continuation<ApiResult<T, Exception>>) :
  OnFailureListener {
  override fun onFailure(exception: Exception) {
    continuation.resume(Failure(exception))
  }
}
