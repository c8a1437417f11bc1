/*
 * Sets and later restores the thread state of a coroutine context's ThreadContextElements.
 * updateThreadContext returns NO_THREAD_ELEMENTS when the count of all elements is zero. For an
 * element passed in as the state, it returns that element's own result. For an element count, it
 * returns a KotlinType that records each ThreadContextElement with its saved value. That return
 * value must be passed, with the same context, to restoreThreadContext, which handles each of
 * these three cases in turn.
 */
package coroutines.util

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ThreadContextElement

object ThreadContextUtils {
    @JvmField
    val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

    @JvmField
    val countAll = { count: Int, _: CoroutineContext.Element -> count + 1 }

    @JvmField
    val findOne = { _: ThreadContextElement<*>?, element: CoroutineContext.Element ->
        if (element is ThreadContextElement<*>) element else null
    }

    /**
     * Example: a context of three elements, two of which are ThreadContextElements A and B, gives
     * KotlinType(3, context), and the fold appends A and then B with their values.
     */
    @JvmField
    val updateState: (KotlinType, CoroutineContext.Element) -> KotlinType = { state, element ->
        when (element) {
            is ThreadContextElement<*> -> {
                @Suppress("UNCHECKED_CAST")
                val ref = element as ThreadContextElement<Any?>
                val value = ref.updateThreadContext(state.context)
                state.append(ref, value)
            }
            else -> state
        }
    }

    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === NO_THREAD_ELEMENTS -> return
            oldState is KotlinType -> {
                // Restore in reverse order of the updates
                val elements = oldState.elements
                // Going in reverse means B is restored before A, the opposite of the update order.
                for (i in elements.indices.reversed()) {
                    elements[i]!!.r(oldState.values[i])
                }
            }
            else -> {
                // This branch matches the case where updateThreadContext was given a single
                // element as its state.
                @Suppress("UNCHECKED_CAST")
                (context.fold(null, findOne) as ThreadContextElement<Any?>).r(oldState)
            }
        }
    }

    @JvmStatic
    fun threadContextElements(context: CoroutineContext): Any = context.fold(0, countAll)

    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        val state = oldState ?: threadContextElements(context)
        // A null oldState with an empty context counts to 0 and ends here.
        if (state == 0) return NO_THREAD_ELEMENTS
        @Suppress("UNCHECKED_CAST")
        return when (state) {
            is Int -> context.fold(KotlinType(state, context), updateState)
            else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }

}
