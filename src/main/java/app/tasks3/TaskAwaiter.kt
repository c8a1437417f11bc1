/*
 * Suspends until a Play services Task finishes, then returns its result or throws its exception;
 * completed tasks are answered without suspending.
 */
package app.tasks3

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

public suspend fun <T> Task<T>.await(): T {
    return if (isComplete) {
        getException()?.let { exception ->
            throw exception
        } ?: if (isCanceled) {
            // A cancelled task surfaces as CancellationException in both paths.
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            result
        }
    } else {
        // The listener runs on the completing thread. Cancelling the coroutine leaves the task
        // running and its listener attached.
        suspendCancellableCoroutine<T> { cont ->
            addOnCompleteListener(DirectExecutor) { task ->
                val exception = task.exception
                if (exception != null) cont.resumeWithException(exception)
                else if (task.isCanceled) cont.cancel() else cont.resume(task.result)
            }
        }
    }
}
