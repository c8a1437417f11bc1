/*
 * Decides for each ENQUEUED work spec whether to start it now, defer it, or wait on its
 * constraints. b throttles repeated scheduling through DelayInfo, hands work that is not yet due
 * to delayedWorkScheduler, and creates one constraints listener job per constrained id. Other due
 * work is started after delayedWorkTracker is armed with its token. d starts or stops work when
 * constraint state changes, a cancels work by spec id, and c clears the tracker, the listener job
 * and, unless a reschedule is needed, the throttling record.
 */
package app.scheduling

import android.content.Context
import android.text.TextUtils
import androidx.work.WorkInfo
import androidx.work.d_2
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.b_2
import androidx.work.impl.constraints.f_2
import androidx.work.impl.constraints.g_2
import androidx.work.impl.WorkLauncher
import androidx.work.impl.o_2
import androidx.work.impl.q_2
import androidx.work.impl.v_2
import androidx.work.impl.w_2
import java.util.Objects
import kotlin.math.max
import kotlinx.coroutines.k1_2
import qi.h_2
import u5.n_2
import w5.a0_2
import w5.m0_2
import w5.p_2

/**
 * A scheduler which starts work right away when it has no Constraints and is due.
 *
 * * Work that is not due yet is handed to the [DelayedWorkScheduler].
 * * Work with Constraints is tracked with the [WorkConstraintsTracker], and started or stopped
 * whenever its Constraints state changes.
 */
class GreedyScheduler(
    val context: Context,
    val configuration: androidx.work.a_2,
    trackers: n_2,
    val processor: o_2,
    val launcher: WorkLauncher,
    val taskExecutor: x5.b_2
) : q_2, f_2, androidx.work.impl.c_2 {

    val constraintsTracker: WorkConstraintsTracker
    val delayedWorkTracker: DelayedWorkTracker

    // Constraint listener jobs by work id.
    val jobs = HashMap<p_2, Any>()

    /**
     * Per-id throttling record, read and written under lock; it survives c calls that ask for a
     * reschedule, so backoff keeps counting from the first scheduling time.
     */
    val delayInfos = HashMap<p_2, DelayInfo>()

    val tokens = w_2(v_2())
    /**
     * Guards jobs and delayInfos; tokens and the two trackers are called outside it.
     */
    val lock: Any = Any()
    val delayedWorkScheduler: DelayedWorkScheduler?
    var canSchedule: Boolean? = null
    /**
     * Makes processor.a(this) run at most once, on the first a or b call that passes the
     * canSchedule check.
     */
    var registered = false

    init {
        // Both the deferred-spec scheduler and the timeout tracker receive configuration.g, so
        // their runnables go to the same runnable scheduler.
        delayedWorkScheduler = DelayedWorkScheduler(this, configuration.g, configuration.d)
        delayedWorkTracker = DelayedWorkTracker(configuration.g, launcher)
        constraintsTracker = WorkConstraintsTracker(trackers)
    }

    override fun e(): Boolean = false

    override fun a(workSpecId: String) {
        // canSchedule is computed on the first call and then cached; when it is false, neither
        // cancelling nor scheduling does anything.
        if (canSchedule == null) {
            canSchedule = androidx.work.impl.utils.n_2.a(context, configuration)
        }
        if (!canSchedule!!) {
            androidx.work.q_2.a()
            return
        }
        if (!registered) {
            processor.a(this)
            registered = true
        }

        androidx.work.q_2.a()
        // Drops any pending deferred launch for this spec before stopping the work started under
        // each of its tokens.
        delayedWorkScheduler?.let {
            val runnable = it.scheduledWorkSpecs.remove(workSpecId) as Runnable?
            if (runnable != null) {
                it.runnableScheduler.a(runnable)
            }
        }
        // Each token's timeout runnable is withdrawn before its work is stopped.
        for (workToken in tokens.c(workSpecId)) {
            delayedWorkTracker.cancel(workToken)
            launcher.stopWork(workToken)
        }
    }

    override fun b(vararg workSpecs: a0_2) {
        if (canSchedule == null) {
            canSchedule = androidx.work.impl.utils.n_2.a(context, configuration)
        }
        if (!canSchedule!!) {
            androidx.work.q_2.a()
            return
        }
        if (!registered) {
            processor.a(this)
            registered = true
        }

        val constrainedWorkSpecs = HashSet<a0_2>()
        val constrainedWorkSpecIds = HashSet<String>()
        for (workSpec in workSpecs) {
            val id = m0_2.a(workSpec)
            // Work that already has a token is not scheduled again.
            if (tokens.a(id)) {
                continue
            }

            // A DelayInfo is recorded the first time an id is seen, even if the spec is later
            // skipped because it is not ENQUEUED.
            val trueNextLaunch = synchronized(lock) {
                val spec = m0_2.a(workSpec)
                var info = delayInfos[spec]
                if (info == null) {
                    info = DelayInfo(
                        workSpec.k, System.currentTimeMillis()
                    )
                    delayInfos[spec] = info
                }
                // The stored attemptCount is workSpec.k at first sight, so extra delay starts only
                // when k exceeds it by more than 5. With a stored count of 2 and k now 9, the
                // launch is held until 30000 * 2 = 60,000 ms after firstScheduledTime.
                info.firstScheduledTime + 30000L * max(workSpec.k - info.attemptCount - 5, 0)
            }

            // The later of workSpec.a() and the throttled time wins, so throttling can only push a
            // launch back.
            val nextLaunch = max(workSpec.a(), trueNextLaunch)
            val now = System.currentTimeMillis()
            // Only ENQUEUED work is scheduled; RUNNING work is not scheduled again.
            if (workSpec.b != WorkInfo.State.ENQUEUED) {
                continue
            }
            // Not due yet: any earlier deferred runnable for this spec is withdrawn and replaced.
            // The delay is nextLaunch minus the scheduler clock, for example 10,000 ms when
            // nextLaunch is that far ahead.
            if (now < nextLaunch) {
                delayedWorkScheduler?.let {
                    val runnable = it.scheduledWorkSpecs.remove(workSpec.a) as Runnable?
                    if (runnable != null) {
                        it.runnableScheduler.a(runnable)
                    }
                    val r = h_2(it, workSpec)
                    it.scheduledWorkSpecs.put(workSpec.a, r)
                    it.runnableScheduler.b(r, nextLaunch - it.clock.n())
                }

            } else if (workSpec.c()) {
                val constraints: d_2 = workSpec.j
                // Specs matching constraints.d or constraints.b() are only logged and get no
                // listener, so they are neither started nor tracked here.
                if (constraints.d) {
                    androidx.work.q_2.a()
                    workSpec.toString()
                } else if (constraints.b()) {
                    androidx.work.q_2.a()
                    workSpec.toString()
                } else {
                    constrainedWorkSpecs.add(workSpec)
                    constrainedWorkSpecIds.add(workSpec.a)
                }
            } else {
                // Due work with no constraints: the timeout tracker is armed with the new token
                // before the launcher starts it.
                val spec = m0_2.a(workSpec)

                if (!tokens.a(spec)) {
                    androidx.work.q_2.a()
                    val token = tokens.d(spec)
                    delayedWorkTracker.schedule(token)
                    launcher.startWork(token)
                }
            }
        }

        // Listener jobs are created under lock and only for ids that have none yet, so repeated b
        // calls do not stack listeners.
        synchronized(lock) {
            if (!constrainedWorkSpecs.isEmpty()) {
                val ids = TextUtils.join(",", constrainedWorkSpecIds)
                androidx.work.q_2.a()

                // Listen for Constraints changes of each constrained WorkSpec that is not tracked yet.
                for (workSpec in constrainedWorkSpecs) {
                    val id = m0_2.a(workSpec)
                    if (!jobs.containsKey(id)) {
                        jobs.put(
                            id,
                            g_2.a(
                                constraintsTracker,
                                workSpec,
                                taskExecutor.b(),
                                this@GreedyScheduler
                            )
                        )
                    }
                }
            }
        }
    }

    override fun c(id: p_2, needsReschedule: Boolean) {
        val token = tokens.b(id)
        token?.let { delayedWorkTracker.cancel(it) }
        val job = synchronized(lock) {
            jobs.remove(id) as k1_2?
        }
        if (job != null) {
            androidx.work.q_2.a()
            Objects.toString(id)
            job.cancel(null)
        }
        // Keeping delayInfos on reschedule preserves the original firstScheduledTime and
        // attemptCount for the next b call.
        if (!needsReschedule) {
            synchronized(lock) {
                delayInfos.remove(id)
            }
        }
    }

    override fun d(workSpec: a0_2, state: b_2) {
        val id = m0_2.a(workSpec)
        // Any state other than b_2.a_2 is cast to b_2.b_3, whose a value is passed to the launcher
        // as the stop reason.
        val unconstrained = state is b_2.a_2
        val launcher = this.launcher
        val tokens = this.tokens
        if (unconstrained) {
            if (!tokens.a(id)) {
                androidx.work.q_2.a()
                id.toString()
                val token = tokens.d(id)
                delayedWorkTracker.schedule(token)
                launcher.startWork(token)
            }
        } else {
            androidx.work.q_2.a()
            id.toString()
            tokens.b(id)?.also {
                delayedWorkTracker.cancel(it)
                launcher.stopWorkWithReason(it, (state as b_2.b_3).a)
            }
        }
    }

    /**
     * Taken when an id is first scheduled: workSpec.k at that moment and the wall-clock time in
     * milliseconds.
     */
    class DelayInfo(
        val attemptCount: Int,
        val firstScheduledTime: Long
    )

    companion object {
        private val TAG = androidx.work.q_2.b("GreedyScheduler")
    }
}
