/*
 * Checks how the environment view model turns a holder's current config and a user's choice into
 * an initialization state. Its backend answers any known environment with a config named after it
 * in lower case, and fails every custom file. The bridge records every config the view model
 * stores in stored.
 */
package com.cytadex.feature.environment

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.environment.DefaultEnvironmentHolder
import app.data.environment.EnvironmentHolder
import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.environment.EnvironmentConfig
import com.cytadex.data.core.environment.UserType
import com.cytadex.data.core.environment.backend.BackendConfiguration
import com.cytadex.data.core.environment.backend.BackendConfigurationRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** A configured environment needs no choice; choosing one stores the chosen backend configuration for the chosen user type, or reports the failure. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class EnvironmentViewModelTest {

    private val backend = object : BackendConfigurationRepository {
        override suspend fun getConfiguration(environment: Environment) =
            BackendConfiguration(environment.name.lowercase(), mapOf("host" to "qa.example"))

        override suspend fun getCustomConfiguration(fileName: String): BackendConfiguration = throw IOException("no $fileName")
    }
    /**
     * Records each config passed to the bridge, in order; all three view models in the test share
     * it.
     */
    private val stored = mutableListOf<EnvironmentConfig>()
    private val bridge = object : EnvironmentBridge {
        override suspend fun setEnvironmentConfig(environmentConfiguration: EnvironmentConfig) {
            stored += environmentConfiguration
        }
    }

    /**
     * A holder with REGULAR type and no values that never changes; the view model answers it with
     * InitializationRequired.
     */
    private val unconfigured = object : EnvironmentHolder {
        override val measure = flowOf(EnvironmentConfig("", UserType.REGULAR, emptyMap()))

        override fun refresh() {}
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aKnownEnvironmentIsStoredAndAFailedCustomFileIsAnError() = runBlocking {
        // A default holder counts as configured here: the state is success without any choice.
        val configured = EnvironmentViewModel(backend, DefaultEnvironmentHolder(), bridge)
        assertEquals(InitializationState.InitializationSuccess, withTimeout(5000) { configured.uiState.first() })

        val viewModel = EnvironmentViewModel(backend, unconfigured, bridge)
        assertEquals(InitializationState.InitializationRequired, withTimeout(5000) { viewModel.uiState.first() })

        // For QA and DEVELOPER, the backend gives the name "qa" with its host map, and the stored
        // config joins them with the chosen user type.
        viewModel.setEnvironment(EnvironmentOption.QA, UserTypeOption.DEVELOPER, "")
        assertEquals(InitializationState.InitializationSuccess, withTimeout(5000) { viewModel.uiState.first() })
        assertEquals(listOf(EnvironmentConfig("qa", UserType.DEVELOPER, mapOf("host" to "qa.example"))), stored)
        // The stored config's environment reads back from the name "qa" as Environment.QA.
        assertEquals(Environment.QA, stored.single().environment)

        val custom = EnvironmentViewModel(backend, DefaultEnvironmentHolder(), bridge)
        // A custom choice goes to the named file, "local", whose read throws IOException here.
        custom.setEnvironment(EnvironmentOption.CUSTOM, UserTypeOption.REGULAR, "local")
        assertEquals(InitializationState.InitializationError, withTimeout(5000) { custom.uiState.first() })
        // The failure stores nothing, so only the QA config from before remains.
        assertEquals(1, stored.size)
    }
}
