/*
 * Keeps at most one runnable per StartStopToken in a map guarded by lock. schedule stores a new
 * runnable and passes it to runnableScheduler.b with timeoutMillis; cancel removes it and, if one
 * was found, passes it to runnableScheduler.a.
 */
package app.scheduling

import androidx.camera.core.impl.v0_2
import androidx.work.impl.WorkLauncher
import androidx.work.impl.StartStopToken
import java.util.concurrent.TimeUnit

/**
 * DelayedWorkTracker keeps a runnable per work token and schedules it to run after
 * [timeoutMillis].
 * */
class DelayedWorkTracker(
    val runnableScheduler: androidx.work.impl.b_2,
    val launcher: WorkLauncher
) {

    val lock: Any = Any()
    val runnables: MutableMap<StartStopToken, Runnable?> = LinkedHashMap<StartStopToken, Runnable?>()
    /**
     * Ninety minutes, which is 5,400,000 ms, passed as the delay for every runnable that schedule
     * hands over.
     */
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)

    fun schedule(workToken: StartStopToken) {
        val runnable = v0_2(11, this, workToken)
        synchronized(lock) { runnables.put(workToken, runnable) }
        runnableScheduler.b(runnable, timeoutMillis)
    }

    fun cancel(workToken: StartStopToken) {
        // An unknown or already cancelled token yields null here, so a second cancel for the same
        // token does nothing.
        val runnable = synchronized(lock) { runnables.remove(workToken) as? Runnable }
        if (runnable != null) {
            runnableScheduler.a(runnable)
        }
    }
}
