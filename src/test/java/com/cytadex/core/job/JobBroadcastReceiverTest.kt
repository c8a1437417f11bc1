package com.cytadex.core.job

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.cytadex.app.CytadexAppApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** An app update's broadcast runs the jobs maintenance through the app's worker factory, which registers the component's jobs. */
@RunWith(AndroidJUnit4::class)
class JobBroadcastReceiverTest {

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun anAppUpdateRegistersThePeriodicWorkOfTheAppsJobs() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        // The app's own configuration, so that its worker factory runs the maintenance.
        val workManager = inMemoryWorkManager(app, app.workManagerConfiguration)

        JobBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        fun state(name: String) = workManager.getWorkInfosForUniqueWork(name).get().singleOrNull()?.state
        // WorkManager starts each worker on the main thread.
        repeat(100) { if (state(TAG_PERIODIC_JOBS_MAINTENANCE) != WorkInfo.State.SUCCEEDED) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertEquals(WorkInfo.State.SUCCEEDED, state(TAG_PERIODIC_JOBS_MAINTENANCE))
        // The component's two jobs: the GTFS cleaner and the service alerts cleaner.
        assertEquals(WorkInfo.State.ENQUEUED, state("cytadex_job_manager_job_id_com.cytadex.data.gtfs.cleaner"))
        assertEquals(WorkInfo.State.ENQUEUED, state("cytadex_job_manager_job_id_com.cytadex.data.dordenex.cleaner"))
    }
}
