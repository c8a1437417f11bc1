/*
 * GtfsDatabaseApplication gives Robolectric tests an application whose generated Hilt component
 * exposes one lazily built in-memory GtfsDatabase through GtfsDatabaseProvider. The test stores
 * two metros' revisions and runs the maintenance job with doInBackground overridden to capture its
 * argument. It then checks the map of revisions to keep, built from metro_revisions.
 */
package com.cytadex.data.gtfs.utils

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import com.cytadex.core.components.CytadexComponentApplication
import com.cytadex.data.gtfs.database.GtfsDatabase
import converters.PolylineConverter
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import metro.GtfsDatabaseProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.util.LinkedHashMap

/** An application whose component hands out one GTFS database, as the app's component does. */
class GtfsDatabaseApplication : CytadexComponentApplication(), GeneratedComponentManager<Any> {
    /**
     * Lazy and held by the application, so the test's SQL and the job it runs work on the same
     * database instance.
     */
    val database: GtfsDatabase by lazy {
        Room.inMemoryDatabaseBuilder(this, GtfsDatabase::class.java).addTypeConverter(PolylineConverter()).build()
    }

    /**
     * Each call builds a new component object, but every one returns the same database.
     */
    override fun generatedComponent(): Any = object : GtfsDatabaseProvider, GeneratedComponent {
        override fun getGtfsDatabase(): GtfsDatabase = database
    }
}

@RunWith(AndroidJUnit4::class)
@Config(application = GtfsDatabaseApplication::class)
class GtfsMetroRevisionsMaintenanceJobTest {

    @Test
    fun keepsEachStoredMetrosCurrentAndPreviousRevision() = runBlocking {
        val application = ApplicationProvider.getApplicationContext<GtfsDatabaseApplication>()
        application.database.openHelper.writableDatabase.run {
            execSQL("INSERT INTO metro_revisions VALUES (?, ?, ?)", arrayOf("1", "r5", "r4"))
            execSQL("INSERT INTO metro_revisions VALUES (?, ?, ?)", arrayOf("2", "r1", null))
        }
        // Set by doInBackground; it stays null if the job never reaches that step.
        var kept: Map<String, Set<String>>? = null
        val job = object : GtfsMetroRevisionsMaintenanceJob() {
            override val id = "test"
            override suspend fun doInBackground(revisionsToKeep: LinkedHashMap<String, Set<String>>): ListenableWorker.Result {
                kept = revisionsToKeep
                return ListenableWorker.Result.success()
            }
        }

        assertEquals(ListenableWorker.Result.success(), job.execute(application))
        // Metro 1 keeps r5 and r4. Metro 2 keeps only r1, because its null previous revision is
        // left out.
        assertEquals(mapOf("1" to setOf("r5", "r4"), "2" to setOf("r1")), kept)
    }
}
