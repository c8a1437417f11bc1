/*
 * Pairs a Task with the CancellationTokenSource that controls its work, so callers can hold one
 * object as both a Task and a PendingRequest. Apart from cancel, equals, hashCode and toString,
 * every overridden method forwards to the wrapped task. Listeners and continuations are therefore
 * attached to that task, and the Task each call returns is the wrapped one, not this wrapper.
 * Cancelling only signals the token; the work stops only if it reads the token, as
 * CancellableRequestCallable does between its steps.
 */
package app.request

import android.app.Activity
import app.common.HashCodes
import app.tasks.PendingRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class CancellableTask<TResult>(
    val task: Task<TResult>,
    val cancellationTokenSource: CancellationTokenSource
) : Task<TResult>(),
    PendingRequest {
    override fun isComplete(): Boolean {
        return task.isComplete
    }

    /**
     * Returns the wrapped task, so any further chained calls bypass this wrapper and its cancel.
     */
    override fun addOnCanceledListener(l: OnCanceledListener): Task<TResult> {
        return task.addOnCanceledListener(l)
    }

    override fun addOnCanceledListener(e: Executor, l: OnCanceledListener): Task<TResult> {
        return task.addOnCanceledListener(e, l)
    }

    override fun addOnCanceledListener(a: Activity, l: OnCanceledListener): Task<TResult> {
        return task.addOnCanceledListener(a, l)
    }

    /**
     * Ignores mayInterruptIfRunning and returns true even when the task has already finished or
     * was cancelled before. Running work is not interrupted; it must notice the token itself.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        cancellationTokenSource.cancel()
        return true
    }

    override fun getException(): Exception? {
        return task.exception
    }

    override fun addOnFailureListener(l: OnFailureListener): Task<TResult> {
        return task.addOnFailureListener(l)
    }

    override fun addOnFailureListener(e: Executor, l: OnFailureListener): Task<TResult> {
        return task.addOnFailureListener(e, l)
    }

    override fun addOnFailureListener(a: Activity, l: OnFailureListener): Task<TResult> {
        return task.addOnFailureListener(a, l)
    }

    /**
     * Any exception comes straight from the wrapped task, including the rethrow of a failure whose
     * type matches c.
     */
    override fun <X : Throwable?> getResult(c: Class<X>): TResult {
        return task.getResult(c)
    }

    override fun addOnSuccessListener(l: OnSuccessListener<in TResult>): Task<TResult> {
        return task.addOnSuccessListener(l)
    }

    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in TResult>): Task<TResult> {
        return task.addOnSuccessListener(e, l)
    }

    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in TResult>): Task<TResult> {
        return task.addOnSuccessListener(a, l)
    }

    override fun isSuccessful(): Boolean {
        return task.isSuccessful
    }

    /**
     * Reports the wrapped task's own state, not whether cancel was called on this wrapper.
     */
    override fun isCanceled(): Boolean {
        return task.isCanceled
    }

    override fun addOnCompleteListener(l: OnCompleteListener<TResult>): Task<TResult> {
        return task.addOnCompleteListener(l)
    }

    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<TResult>): Task<TResult> {
        return task.addOnCompleteListener(e, l)
    }

    override fun addOnCompleteListener(a: Activity, l: OnCompleteListener<TResult>): Task<TResult> {
        return task.addOnCompleteListener(a, l)
    }

    override fun getResult(): TResult {
        return task.result
    }

    /**
     * The continuation runs on the wrapped task's result, and the returned Task cannot be
     * cancelled through this wrapper.
     */
    override fun <TContinuationResult : Any?> onSuccessTask(c: SuccessContinuation<TResult, TContinuationResult>): Task<TContinuationResult> {
        return task.onSuccessTask(c)
    }

    override fun <TContinuationResult : Any?> onSuccessTask(e: Executor, l: SuccessContinuation<TResult, TContinuationResult>): Task<TContinuationResult> {
        return task.onSuccessTask(e, l)
    }

    override fun <TContinuationResult : Any?> continueWithTask(e: Executor, c: Continuation<TResult, Task<TContinuationResult>>): Task<TContinuationResult> {
        return task.continueWithTask(e, c)
    }

    override fun <TContinuationResult : Any?> continueWithTask(c: Continuation<TResult, Task<TContinuationResult>>): Task<TContinuationResult> {
        return task.continueWithTask(c)
    }

    override fun <TContinuationResult : Any?> continueWith(c: Continuation<TResult, TContinuationResult>): Task<TContinuationResult> {
        return task.continueWith(c)
    }

    override fun <TContinuationResult : Any?> continueWith(e: Executor, c: Continuation<TResult, TContinuationResult>): Task<TContinuationResult> {
        return task.continueWith(e, c)
    }

    /**
     * Two wrappers around the same task and the same token source are equal; hashCode combines the
     * same two fields, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is CancellableTask<*> && task == other.task && cancellationTokenSource == other.cancellationTokenSource
    }

    override fun hashCode(): Int {
        return HashCodes.combine(task.hashCode(), cancellationTokenSource.hashCode())
    }

    override fun toString(): String {
        return "{ task: $task cancellationTokenSource: $cancellationTokenSource}"
    }
}
