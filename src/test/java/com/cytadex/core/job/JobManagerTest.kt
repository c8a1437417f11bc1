/*
 * Tests JobManager's upkeep of periodic work. Given a set with the GTFS cleaner job, it enqueues
 * that job's unique work, and given an empty set, it cancels the work. inMemoryWorkManager
 * installs a test WorkManager as the delegate that WorkManager.getInstance returns. The tear-down
 * clears that delegate so a later test does not reuse it.
 */
package com.cytadex.core.job

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cytadex.data.gtfs.utils.GtfsCleanerJob
import com.cytadex.data.gtfs.utils.GtfsDatabaseApplication
import com.google.common.collect.ImmutableSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
@Config(application = GtfsDatabaseApplication::class)
class JobManagerTest {

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun registersEachJobsPeriodicWorkAndCancelsJobsNoLongerGiven() {
        val application = ApplicationProvider.getApplicationContext<GtfsDatabaseApplication>()
        val workManager = inMemoryWorkManager(application, Configuration.Builder().build())
        // The test reads the cleaner job's work state by this unique name.
        val uniqueName = "cytadex_job_manager_job_id_com.cytadex.data.gtfs.cleaner"

        // GtfsDatabaseApplication supplies the database the cleaner job is built with.
        JobManager(application, ImmutableSet.of(GtfsCleanerJob(application.database))).maintainPeriodicJobs()
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(uniqueName).get().single().state)

        // The next maintenance finds the job by its tags and cancels it, as the job is gone.
        JobManager(application, ImmutableSet.of()).maintainPeriodicJobs()
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork(uniqueName).get().single().state)
    }
}

/** A WorkManager over an in-memory database with [configuration], for one test alone (its tear-down drops the delegate). */
internal fun inMemoryWorkManager(app: Context, configuration: Configuration): WorkManager {
    // A single-thread executor runs the WorkManager's internal tasks.
    WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
    return WorkManager.getInstance(app)
}
