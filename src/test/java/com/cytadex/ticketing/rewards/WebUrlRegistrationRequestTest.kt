/*
 * Checks the registration state WebUrlRegistrationRequest reports for three server data
 * directories. requestState starts an AppServer over a given directory, runs the request
 * synchronously with a RequestContext on the application, and closes the server through use. The
 * shared records give a Registered state with a page and a title. The test then copies metro.txt
 * to a temp directory and edits it twice: removing the title gives a Registered state with no
 * title, and changing one registration flag gives an Unregistered state.
 */
package com.cytadex.ticketing.rewards

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

@RunWith(AndroidJUnit4::class)
class WebUrlRegistrationRequestTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    /**
     * use closes the server even if execute throws. Unlike the other tests, a failed start is not
     * caught, so a busy port fails the test.
     */
    private fun requestState(dataDir: File): WebUrlRegistrationHandler.RegistrationState =
        AppServer.start(app.getString(R.string.server_host), dataDir).use {
            WebUrlRegistrationRequest(RequestContext(app, null, null)).execute().state
        }

    @Test
    fun aRegisteredUserGetsTheRewardsPageAndAnUnregisteredOneTheMissingSteps() {
        assertEquals(
            WebUrlRegistrationHandler.RegistrationState.Registered("https://rewards.example/home", "Rewards"),
            requestState(File("stubs/server/data"))
        )

        // A page without a title gives none; a user without a credit card is told the missing registration instead.
        val data = Files.createTempDirectory("rewards").toFile()
        // Removing the tab and Rewards after /home leaves the page record with no title field.
        val records = File("stubs/server/data/metro.txt").readText().replace("/home\tRewards\n", "/home\n")
        File(data, "metro.txt").writeText(records)
        assertEquals(
            WebUrlRegistrationHandler.RegistrationState.Registered("https://rewards.example/home", null),
            requestState(data)
        )
        // Changing the last flag of the registration record from true to false turns the result
        // into Unregistered.
        File(data, "metro.txt").writeText(records.replace("registration\ttrue\tfalse\ttrue", "registration\ttrue\tfalse\tfalse"))
        // Only the state's type is checked, not what it carries.
        assertTrue(requestState(data) is WebUrlRegistrationHandler.RegistrationState.Unregistered)
    }
}
