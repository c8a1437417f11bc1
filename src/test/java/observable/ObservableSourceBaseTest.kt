/*
 * Checks that the observable source restarts its updates when a callback is added on another
 * thread while removing the last callback is still stopping them. The anonymous source records
 * each start and stop. Its stopUpdates waits up to 200 ms on a thread that adds a second callback,
 * so the recorded sequence must be start, stop, start.
 */
package observable

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Collections

class ObservableSourceBaseTest {

    @Test
    fun aCallbackAddedWhileTheLastOneIsRemovedKeepsTheUpdatesRunning() {
        val calls = Collections.synchronizedList(mutableListOf<String>())
        lateinit var adder: Thread
        val source = object : ObservableSourceBase<String, Any>() {
            override fun getLocation(): String? = value
            override fun startUpdates() {
                calls += "start"
            }
            override fun stopUpdates() {
                // Another thread adds a callback while this one is still stopping the updates.
                adder = Thread { addCallback("second") }.apply { start(); join(200) }
                calls += "stop"
            }
            override fun requestSingleLocationUpdate(callback: Any) {}
            override fun notifyCallback(callback: Any, newValue: String) {}
        }
        source.addCallback("first")
        source.removeCallback("first")
        // adder is only assigned inside stopUpdates, which removeCallback has run by now. Joining
        // it makes sure the second start is recorded before the check.
        adder.join()
        assertEquals(listOf("start", "stop", "start"), calls)
    }
}
