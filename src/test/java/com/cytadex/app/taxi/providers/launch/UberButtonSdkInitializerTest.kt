package com.cytadex.app.taxi.providers.launch

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/**
 * The manifest's startup provider runs the Button initializer at the process's start; the Button service can't be had, so its
 * setup reports the failure, which the initializer logs.
 */
@RunWith(AndroidJUnit4::class)
class UberButtonSdkInitializerTest {

    @Test
    fun theStartupProviderConfiguresButtonAndItsOutcomeIsLogged() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        // Robolectric starts no provider of the manifest; the system starts this one with the process.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        @Suppress("UNCHECKED_CAST")
        val initializer = UberButtonSdkInitializer::class.java as Class<out androidx.startup.Initializer<*>>
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(initializer))
        val logs = ShadowLog.getLogsForTag("ButtonSDK").map { it.msg }
        assertTrue(logs.toString(), logs.any { it.startsWith("Button init fail: ") })
    }
}
