package com.cytadex.bridge

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.sanjuan.redtulum.R
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The GTFS bridge that the app's flows retry through: the error that the app's HTTP client throws when the server refuses a
 * request for an old metro revision (412) stores the server's revision and drops the loaded metro, so it loads again at that revision.
 */
@RunWith(AndroidJUnit4::class)
class GtfsBridgeImplTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    @Test
    fun theServersRevisionErrorMovesTheMetroToItsRevisionAndAnyOtherErrorIsLeftToTheFlow() {
        TestDevice.locateInMetro(app)
        val executor = Executors.newSingleThreadExecutor()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            executor.submit { app.appDataManager.getPart<Any>("METRO_CONTEXT") }.get()
        }
        assertTrue(app.appDataManager.isLoaded("METRO_CONTEXT"))
        val component = app.generatedComponent() as AppComponentImpl
        val bridge = component.getGtfsUtils()

        // The bridge reloads the metro on the main thread.
        val retried = executor.submit<Boolean> { runBlocking { bridge.retryOnMetroRevisionMismatch(MetroRevisionMismatchException("1", "8")) } }
        while (!retried.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(retried.get())
        assertEquals("8", runBlocking { component.getMetroRevisionRepository().getMetroRevisionInfo("1").first() }.revisionId)
        assertFalse(app.appDataManager.isLoaded("METRO_CONTEXT"))

        assertFalse(runBlocking { bridge.retryOnMetroRevisionMismatch(IOException("offline")) })
        executor.shutdown()
    }
}
