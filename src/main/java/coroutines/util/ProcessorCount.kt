/*
 * Caches the available processor count, read once when the object initializes.
 */
package coroutines.util

object ProcessorCount {
    @JvmField
    val PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors()
}
