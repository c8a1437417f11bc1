package app.threads

import java.util.concurrent.ThreadFactory

/**
 * A simple [ThreadFactory] that names new threads and sets the daemon flag.
 */
class NamedDaemonThreadFactory
(

    val name : String,

    val daemon : Boolean) : ThreadFactory
{
    // Every thread gets the same name, and a daemon thread does not keep the JVM running.
    override fun newThread(runnable: Runnable): Thread {
        val result = Thread(runnable, name)
        result.isDaemon = daemon
        return result
    }
}
