package com.zalririx.sdk.internal

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

/**
 * Ensures that only one job runs at a time, reusing the result of any currently running job.
 */
class SharedJobHolder {
    private val jobRef = AtomicReference<Deferred<*>?>(null)

    @Suppress("TooGenericExceptionCaught")
    suspend fun <T> awaitOrStart(block: suspend () -> T): T {
        // Joins the running job; its result, failure or cancellation reaches this caller too.
        jobRef.get()?.let { existingJob ->
            @Suppress("UNCHECKED_CAST")
            return existingJob.await() as T
        }

        return coroutineScope {
            // Lazy, so the block never starts unless this job wins the slot.
            val newJob = async(start = CoroutineStart.LAZY) { block() }

            // Clears the slot only if it still holds this job, never a newer one.
            newJob.invokeOnCompletion { clearJob(newJob) }

            while (true) {
                if (jobRef.compareAndSet(null, newJob)) {
                    return@coroutineScope newJob.await()
                }

                val current = jobRef.get()
                if (current != null) {
                    // Lost the race: the unstarted job is dropped and the winner's result is
                    // shared.
                    newJob.cancel()

                    @Suppress("UNCHECKED_CAST")
                    return@coroutineScope current.await() as T
                } else {
                    // The winner finished between the failed swap and the read; retry.
                    yield()
                }
            }
            // required because the compiler does not determine the correct code path with the loop
            // but it will also not compile without the return statements so just fail with unreachable code here
            @Suppress("UNREACHABLE_CODE")
            error("unreachable")
        }
    }

    /**
     * Waits for an already-running job, if any. If nothing is running, returns immediately.
     */
    suspend fun awaitExisting() {
        // A cancelled running job makes await throw; that is swallowed so callers just continue.
        try {
            jobRef.get()?.await()
        } catch (_: CancellationException) {
            // Cancellation while waiting is ignored.
        }
    }

    private fun clearJob(job: Deferred<*>) {
        jobRef.compareAndSet(job, null)
    }
}
