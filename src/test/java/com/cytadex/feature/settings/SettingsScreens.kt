package com.cytadex.feature.settings

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.sanjuan.redtulum.R
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** Runs a settings screen for an app user in the stub data's metro (San Juan), and reads and taps its Compose texts. */
object SettingsScreens {

    fun withUserInMetro(block: (CytadexAppApplication) -> Unit) {
        // The location helper outlives an earlier test's Application.
        TestDevice.dropLocationHelper()
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            Executors.newSingleThreadExecutor().submit(Runnable {
                for (part in listOf("USER_CONTEXT", "CONFIGURATION", "METRO_CONTEXT")) app.appDataManager.getPart<Any>(part)
            }).get()
            block(app)
        }
    }

    fun texts(activity: Activity): List<String> = composeRoot(activity)?.texts().orEmpty()

    /** Runs the main looper for up to ten seconds until [condition] holds, as the screens work on background threads. */
    fun awaitUntil(condition: () -> Boolean): Boolean = (1..50).any {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition() || run { Thread.sleep(200); false }
    }

    /** Waits up to ten seconds for [text]. */
    fun awaitText(activity: Activity, text: String) {
        if (!awaitUntil { text in texts(activity) }) fail("\"$text\" not in ${texts(activity)}")
    }

    fun click(activity: Activity, text: String) = composeRoot(activity)!!.click(text)
}
