/*
 * Checks that DordeNexCleanerJob deletes the per-revision store files of a metro whose stored
 * revision differs from theirs, and leaves all other files. The test inserts one revision row for
 * metro 1 into the GtfsDatabaseApplication database and writes three files into each of two temp
 * directories. It then runs the job and lists what remains. Metro 1 keeps only r5, and metro 3
 * keeps r9 because it has no row.
 */
package com.cytadex.data.dordenex

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import app.datastore.MultiProcessDataStore
import app.dordenex.model.MetroDordeNex
import app.twitter.feeds.MetroTwitterFeeds
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.gtfs.utils.GtfsDatabaseApplication
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import servicealertslocal.DordeNexLocalDataSource
import twitterfeedslocal.TwitterFeedsLocalDataSource

@RunWith(AndroidJUnit4::class)
@Config(application = GtfsDatabaseApplication::class)
class DordeNexCleanerJobTest {

    /**
     * Writes one placeholder file per metro and revision pair, named by metroRevisionStoreName
     * plus ".pb". The assertion below expects names of the form metroId_revision.pb.
     */
    private fun storesIn(directory: File) = listOf("1" to "r3", "1" to "r5", "3" to "r9").forEach { (metroId, revision) ->
        directory.resolve(metroRevisionStoreName(metroId, revision) + ".pb").writeText("cached")
    }

    @Test
    fun theAlertsAndTwitterFeedsOfRevisionsNoMetroKeepsAreDeleted() = runBlocking {
        val application = ApplicationProvider.getApplicationContext<GtfsDatabaseApplication>()
        // Makes r5 the stored revision of metro 1, so its r3 files are the ones expected to go.
        application.database.openHelper.writableDatabase.execSQL("INSERT INTO metro_revisions VALUES (?, ?, ?)", arrayOf("1", "r5", "r4"))
        val alerts = Files.createTempDirectory("service_alerts").toFile().also { storesIn(it) }
        val feeds = Files.createTempDirectory("twitter_feeds").toFile().also { storesIn(it) }
        val scope = CoroutineScope(Dispatchers.IO)
        // Each local data source wraps a MultiProcessDataStore over its own temp directory, and
        // the job must prune both directories the same way.
        val job = DordeNexCleanerJob(
            DordeNexLocalDataSource(MultiProcessDataStore({ alerts }, MetroDordeNex.serializer.createSerializer(), null, { emptyList() }, scope)),
            TwitterFeedsLocalDataSource(MultiProcessDataStore({ feeds },
                MetroTwitterFeeds.SERIALIZER.createSerializer(), null, { emptyList() }, scope)))

        // execute reports success, and the files are already gone when it returns.
        assertEquals(ListenableWorker.Result.success(), job.execute(application))

        // Metro 3 has no stored revision, so its stores stay.
        for (directory in listOf(alerts, feeds)) {
            assertEquals(setOf("1_r5.pb", "3_r9.pb"), directory.list()!!.toSet())
        }
    }
}
