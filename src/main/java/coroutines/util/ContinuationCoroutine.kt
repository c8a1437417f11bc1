/*
 * A coroutine bound to a delegate continuation. Both of its state callbacks convert the state with
 * x_2.a and hand it to the delegate, t through DispatchedContinuationUtils.resumeCancellableWith
 * and v through a direct resumeWith.
 */
package coroutines.util

import ja0.b_2
import ka0.c_2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt

import kotlinx.coroutines.a_2
import kotlinx.coroutines.x_2

/**
 * Coroutine that hands its completion and resume results straight to the given [delegate].
 */
open class ContinuationCoroutine<in T>(
    @JvmField
    val delegate: b_2<T>,
    context: CoroutineContext
) : a_2<T>(context, true, true), c_2 {
    final override fun V(): Boolean = true

    /**
     * This is null when the delegate does not implement c_2.
     */
    final override val callerFrame: c_2?
        get() = delegate as? c_2

    open fun onCancelledBody() {}

    override fun t(state: Any?) {
        DispatchedContinuationUtils.resumeCancellableWith(IntrinsicsKt__IntrinsicsJvmKt.b(delegate), x_2.a(state))
    }

    override fun v(state: Any?) {
        delegate.resumeWith(x_2.a(state))
    }
}
