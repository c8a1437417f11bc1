/*
 * Checks that DefaultAccessibilityConfigRepository builds each metro's AccessibilityConfiguration
 * from that metro's properties in the metros map. The properties reach it through an in-memory
 * ConfigurationDataSource. The fake answers all three of its lookups from the same map through
 * ConfigurationSnapshot, so the repository sees the same values whether it observes one key,
 * observes several or fetches once. The repository works in a scope that tearDown cancels after
 * each test.
 */
package com.cytadex.data.accessibility.config

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationKey
import com.cytadex.data.configuration.ConfigurationSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultAccessibilityConfigRepositoryTest {

    /** Each metro's configuration properties, as the server gives them. */
    private val metros = mapOf(
        "5" to mapOf(
            "USER_PROFILE_ACCESSIBILITY_PREFERENCE_TYPES" to "TRIP_PLAN_ACCESSIBLE_ROUTES,TRIP_PLAN_HIDE_MICRO_MOBILITY,SERVICES_NOTIFY_DRIVER",
            "TRAIN_ASSISTANCE_DEEP_LINK" to "https://assist.example",
            "CONNECT_DRIVER_PAYMENT_CONTEXT" to "driver",
            "IS_DOCKLESS_KICK_SCOOTERS_SUPPORTED" to "1",
        ),
        "6" to mapOf("TRAIN_ASSISTANCE_DEEP_LINK" to "https://assist.example"),
    )

    /**
     * Every lookup wraps the metro's map in a ConfigurationSnapshot and reads from it.
     * Map.getValue throws for a metro id missing from metros, and each flow emits once and then
     * completes.
     */
    private val configuration = object : ConfigurationDataSource {
        override fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>): Flow<T> =
            flowOf(ConfigurationSnapshot(metros.getValue(metroId))[key])
        // The keys argument is ignored: the snapshot always carries every property of the metro,
        // and the repository reads the ones it needs.
        override fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>) =
            flowOf(ConfigurationSnapshot(metros.getValue(metroId)))
        override suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>): T =
            ConfigurationSnapshot(metros.getValue(metroId))[key]
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others. The repository gets this
     * scope, and tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun aMetroOffersTheChoicesItsConfigurationListsAndSupports() = runBlocking {
        val repository = DefaultAccessibilityConfigRepository(scope, configuration)
        // Train assistance has a link but isn't listed; the micro-mobility choice needs a mode the metro supports.
        assertEquals(AccessibilityConfiguration(true, null, true, "driver"), repository.configFor("5").first())
        // Metro 6 lists no preference types and has no payment property. So both flags are false
        // and the last field is null, even though its train-assistance link is set.
        assertEquals(AccessibilityConfiguration(false, null, false, null), repository.configFor("6").first())
    }
}
