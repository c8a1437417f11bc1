/*
 * Names each new thread gtfs-N, where an atomic counter keeps N unique even under concurrent
 * calls.
 */
package metro

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class GtfsThreadFactory : ThreadFactory {
    private val threadCount = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "gtfs-${threadCount.getAndIncrement()}")
    }
}
