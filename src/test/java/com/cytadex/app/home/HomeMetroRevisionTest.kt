/*
 * Checks that opening home moves a loaded metro to a newer revision from the server. It also
 * checks that an answer for the revision already held leaves the loaded metro object unchanged.
 * The metro is first loaded at revision 7 from the stub data. A temporary folder holding a copy of
 * the metro file, with the revision changed to 8, is then served while home runs. loadedMetro
 * reads the held part with findPart, while loadMetro asks getPart for it on a worker thread and
 * blocks on the result.
 */
package com.cytadex.app.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.base.MetroContext
import app.home.RevisionMismatchCallback
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.extension.ActivityExtensions
import com.sanjuan.redtulum.R
import metro.MetroRevisionRequest
import metro.MetroRevisionResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class HomeMetroRevisionTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    private fun loadedMetro(): MetroContext? = app.appDataManager.findPart("METRO_CONTEXT", false) as MetroContext?

    /** The metro context, loaded off the main thread from the running stub server. */
    private fun loadMetro(): MetroContext = Executors.newSingleThreadExecutor().let { executor ->
        executor.submit<MetroContext> { app.appDataManager.getPart("METRO_CONTEXT") }.get().also { executor.shutdown() }
    }

    @Test
    fun theHomeScreenMovesTheMetroToTheServersNewerRevision() {
        TestDevice.locateInMetro(app)
        // The server is only needed while the metro loads, and use closes it right after.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use { loadMetro() }
        assertEquals(7L, loadedMetro()!!.metroInfo.metroRevision)

        // The server now holds revision 8 of the metro.
        val data = folder.newFolder("data")
        // Only the metro row's revision field changes, from 7 to 8; the new folder holds just this
        // rewritten file.
        File(data, "metro.txt").writeText(File("stubs/server/data/metro.txt").readText().replace("metro\t1\tSan Juan\t7\t", "metro\t1\tSan Juan\t8\t"))
        AppServer.start(app.getString(R.string.server_host), data).use {
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val end = System.currentTimeMillis() + 30000
            // This loop polls every 20 ms for up to 30 s, idling the looper, until the held metro
            // reports revision 8.
            while (loadedMetro()?.metroInfo?.metroRevision != 8L && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(8L, loadedMetro()!!.metroInfo.metroRevision)

            // An answer of the revision the metro already has changes nothing.
            val metro = loadedMetro()!!
            val answer: CytadexResponse = MetroRevisionResponse().apply { revision = 8 }
            RevisionMismatchCallback(activity, 8, metro.metroInfo.metroId)
                .a(MetroRevisionRequest(ActivityExtensions.getRequestContext(app), metro.metroInfo.metroId), answer)
            // Sleeping and then idling gives any work started by the callback time to run and post
            // back before the check.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            // assertSame compares identity, so the held metro must be the very object read before,
            // not a reloaded copy.
            assertSame(metro, loadedMetro())
        }
    }
}
