/*
 * Handles a crash as a Callable. With a non-null session id from d(), it writes marker files,
 * hands the throwable, thread and EventMetadata to m.f as a "crash" event, then returns a Task.
 * Failures to create either file are swallowed, so handling continues. Without a session id it
 * returns a completed null task.
 */
package app.crashreport

import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import metadata.EventMetadata
import storage.FileStore

public class CrashEventTask(
    @JvmField public val reportingController: com.google.firebase.crashlytics.internal.common.b_2,
    @JvmField public val timestamp: Long,
    @JvmField public val throwable: Throwable,
    @JvmField public val thread: Thread,
    @JvmField public val settingsData: com.google.firebase.crashlytics.internal.settings.a_2
) : Callable<Any> {

    public override fun call(): Any {
        val timestampMillis = timestamp
        // EventMetadata takes whole seconds, so 5_999 ms becomes 5.
        val timestampSeconds = timestampMillis / 1000L

        return reportingController.d()?.let { sessionId ->
            val crashMarker = reportingController.c
            try {
                val fileStore = crashMarker.b as FileStore
                val markerName = crashMarker.a as String
                File(fileStore.filesDir, markerName).createNewFile()
            } catch (exc: IOException) {}

            reportingController.m.f(throwable, thread, "crash", EventMetadata(sessionId, timestampSeconds, emptyMap()), true)

            try {
                // The file name carries the millisecond timestamp after ".ae". A false result is
                // turned into an IOException and then ignored.
                val didCreate = File(reportingController.g.filesDir, ".ae$timestampMillis").createNewFile()
                if (!didCreate) {
                    throw IOException("Create new file failed.")
                }
            } catch (exc: IOException) {}

            reportingController.b(false, settingsData, false)
            reportingController.c(SelectRouteClickListener().id, false)
            
            return if (reportingController.b.a()) {
                settingsData.i.get().getTask().onSuccessTask(reportingController.e.a, MotTripsFragment(this, sessionId))
            } else {
                Tasks.forResult(null as String?)
            }
        } ?: Tasks.forResult(null as String?)
    }
}
