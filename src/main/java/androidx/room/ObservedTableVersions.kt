/*
 * Keeps one version counter per table index in a state flow; b emits a fresh array with the given
 * indices incremented, and ids outside the array are ignored.
 */
package androidx.room

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class ObservedTableVersions(size: Int) {
    @JvmField
    val a = MutableStateFlow(IntArray(size))

    suspend fun collect(collector: FlowCollector<IntArray>): Nothing = a.collect(collector)

    fun b(tableIds: Set<Int>) {
        if (tableIds.isEmpty()) return
        // A new array is built instead of mutating in place, so the state flow always sees a
        // different value and emits it.
        a.update { current ->
            IntArray(current.size) { index -> if (index in tableIds) current[index] + 1 else current[index] }
        }
    }
}
