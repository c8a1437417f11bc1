/*
 * Runs commands one at a time on executor a: each is queued wrapped in g0_2 branch 0, which calls
 * a() afterwards to start the next.
 */
package androidx.room

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs submitted commands one after another, in order, on [a]. */
class h0_2(@JvmField val a: Executor) : Executor {
    @JvmField
    var c: Runnable? = null
    @JvmField
    val b: ArrayDeque<Runnable> = ArrayDeque()
    @JvmField
    val d: Any = Any()

    fun a() {
        synchronized(d) {
            val next = b.poll()
            c = next
            if (next != null) {
                a.execute(next)
            }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(d) {
            b.offer(g0_2(0, command, this))
            // c is null only when nothing is running, so submissions made while a command runs
            // just wait.
            if (c == null) {
                a()
            }
        }
    }
}
