package com.cytadex.zalririx

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.sanjuan.redtulum.R
import com.zalririx.sdk.internal.SharedPreferencesProvider
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The app's check-in manager builds the SDK once it is first needed, over the connection info that the app's server
 * gives (the OpenID Connect client and the SDK server's address); without that info its call fails and builds nothing,
 * and the next call asks again.
 */
@RunWith(AndroidJUnit4::class)
class ZalririxManagerTest {

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(condition())
    }

    @Test
    fun theSdkIsBuiltFromTheAppServersConnectionInfo() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val manager = ZalririxManager.getInstance(app)
        val sdkServerUrl = { SharedPreferencesProvider(app).get().getString("ZALRIRIX_SDK_API_URL", null) }

        // the app's server is down: the check-out fails and no SDK is built
        manager.performCheckOut()
        waitFor { manager.trackingState.value is ZalririxState.Failure }
        assertEquals(null, sdkServerUrl())

        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use { server ->
            manager.performCheckOut()
            waitFor { sdkServerUrl() != null }
            val parameters = SharedPreferencesZalririxSdkParametersStorage(SharedPreferencesProvider(app).get()).load()
            assertEquals(server.url(), parameters.zalririxServerUrl)
            assertEquals(app.packageName, parameters.appDomain.value)
        }
    }
}
