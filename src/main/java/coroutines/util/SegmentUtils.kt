/*
 * Helpers for values that hold either a Segment or the CLOSED symbol; asSegment throws on CLOSED
 * and casts anything else.
 */
package coroutines.util

object SegmentUtils {
    @JvmStatic
    fun Any?.asSegment(): Segment<*> {
        if (this === SegmentSymbols.CLOSED) error("Does not contain segment")
        return this as Segment<*>
    }

    @JvmStatic
    fun Any?.isClosedSegment(): Boolean = this === SegmentSymbols.CLOSED
}
