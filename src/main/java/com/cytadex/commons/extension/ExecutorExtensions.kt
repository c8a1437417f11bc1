package com.cytadex.commons.extension

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executor

/**
 * Runs [block] on this executor and hands its result or failure to the returned task. Cancelling
 * the token source cancels the task; a result that arrives after that is dropped.
 */
fun <T> Executor.executeWithCancellation(cancellationTokenSource: CancellationTokenSource, block: suspend () -> T): Task<T> {
    val completionSource = TaskCompletionSource<T>(cancellationTokenSource.token)
    execute {
        try {
            completionSource.trySetResult(runBlocking { block() })
        } catch (e: Exception) {
            completionSource.trySetException(e)
        }
    }
    return completionSource.task
}
