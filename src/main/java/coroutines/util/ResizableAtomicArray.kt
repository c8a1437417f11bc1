/*
 * A growable array of atomic references. get returns null for indexes past the end, and set copies
 * the entries into a larger array and publishes it through the volatile field.
 */
package coroutines.util

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlinx.coroutines.scheduling.CoroutineScheduler

class ResizableAtomicArray<T>(initialLength: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(initialLength)

    val length: Int get() = array.length()

    operator fun get(index: Int): T? {
        val array = array // volatile read
        return if (index < array.length()) array[index] else null
    }

    @Suppress("UNCHECKED_CAST")
    operator fun set(index: Int, value: CoroutineScheduler.b_2?) {
        val array = array // volatile read
        val currentLength = array.length()

        if (index < currentLength) { // there is enough capacity
            array[index] = value as T
            return
        }

        // Otherwise, resize
        val minSize = index + 1
        // The array at least doubles: with length 4, index 5 gives minSize 6, which is below 8, so
        // the new size is 8; index 9 gives minSize 10, so the new size is 10.
        val newSize = if (minSize < 2 * currentLength) 2 * currentLength else minSize
        val newArray = AtomicReferenceArray<T>(newSize)

        repeat(currentLength) {
            newArray[it] = array[it]
        }

        newArray[index] = value as T
        this.array = newArray // publishes the resized array
    }
}
