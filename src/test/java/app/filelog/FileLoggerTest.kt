/*
 * Checks FileLogger and its LogSnapshotTask against a temporary log directory. A logged line is
 * written through the logger's executor into today's log, and the snapshot copies that log into a
 * snapshot folder and deletes a log last modified 15 days ago. On a day with nothing logged, the
 * snapshot has no copy and lists the older logs that remain.
 */
package app.filelog

import android.util.Log
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FileLoggerTest {

    @Test
    fun aLoggedLineIsInTodaysSnapshotAndAnOldLogIsCleanedAway() {
        val dir = Files.createTempDirectory("logs").toFile()
        // Backdating the old log by 15 days makes it old enough to be deleted.
        val old = File(dir, "01-01-2020.log").apply { writeText("old\n"); setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15)) }
        val logger = FileLogger(dir)

        logger.log(Log.WARN, "Trip", "no itinerary")
        // Shutting down and awaiting the executor makes sure the queued write is on disk before
        // the snapshot reads it.
        logger.executor.shutdown()
        logger.executor.awaitTermination(5, TimeUnit.SECONDS)
        val snapshot = FileLogger.LogSnapshotTask(dir).call()

        val line = snapshot.file.readText().trimEnd().split("|")
        // Fields are separated by "|". Index 1 is not compared; the level, tag and message are at
        // indices 0, 2 and 3.
        assertEquals(listOf("WARN", "Trip", "no itinerary"), listOf(line[0], line[2], line[3]))
        // The copy is named after today's date in DATE_FORMAT and placed in a snapshot subfolder.
        assertEquals(File(File(dir, "snapshot"), FileLogger.DATE_FORMAT.format(java.util.Date()) + ".log"), snapshot.file)
        assertTrue(snapshot.files.isEmpty())
        assertTrue(!old.exists())
        dir.deleteRecursively()
    }

    @Test
    fun aSnapshotOnADayWithNothingLoggedHasNoCopyButListsTheOlderLogs() {
        val dir = Files.createTempDirectory("logs").toFile()
        // This log keeps its current modification time, so it is listed instead of deleted.
        val older = File(dir, "01-01-2020.log").apply { writeText("old\n") }

        val snapshot = FileLogger.LogSnapshotTask(dir).call()

        assertNull(snapshot.file)
        assertEquals(listOf(older), snapshot.files)
        dir.deleteRecursively()
    }
}
